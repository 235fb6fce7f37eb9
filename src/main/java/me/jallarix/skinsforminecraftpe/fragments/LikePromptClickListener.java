/*
 * Handles a tap on the success screen's like prompt: it shows a snackbar with an undo action and
 * sends the favourite request for the fragment's skin.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import me.jallarix.skinsforminecraftpe.R;
import me.jallarix.skinsforminecraftpe.api.SearchRequest;

class LikePromptClickListener implements View.OnClickListener {

    final SuccessFragment fragment;
    final String skinName;

    LikePromptClickListener(SuccessFragment fragment, String skinName) {
        this.fragment = fragment;
        this.skinName = skinName;
    }

    @Override
    public void onClick(View v) {
        // The {name} placeholder in the string resource is replaced with the skin name.
        String addToFavouriteText = fragment.getString(R.string.skin_fragment_added_to_favourites)
                .replace("{name}", skinName);
        // The snackbar is anchored to the activity's content view, and its undo action runs
        // UndoLikeClickListener with this listener.
        Snackbar snackbar = Snackbar.make(fragment.getActivity().findViewById(android.R.id.content), addToFavouriteText, Snackbar.LENGTH_LONG)
                .setAction(R.string.undo, new UndoLikeClickListener(this))
                .setActionTextColor(fragment.getResources().getColor(R.color.red));
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
        snackbar.show();
        // The like request starts as soon as the snackbar shows, without waiting for the undo
        // window. Undo later acts through SkinRatings.
        SearchRequest.addFavourite(fragment.skinId, fragment.context)
                .subscribe(new LikeSuccessObserver(this), new LikeErrorObserver(this));
    }

}
