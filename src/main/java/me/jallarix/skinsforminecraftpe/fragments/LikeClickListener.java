/*
 * Handles the like button on a skin page. It shows a snackbar that names the skin and offers an
 * undo action, then starts SearchRequest.addFavourite for the fragment's skin id.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import me.jallarix.skinsforminecraftpe.R;
import me.jallarix.skinsforminecraftpe.api.SearchRequest;

class LikeClickListener implements View.OnClickListener {

    final SkinFragment fragment;
    final String skinName;

    LikeClickListener(SkinFragment fragment, String skinName) {
        this.fragment = fragment;
        this.skinName = skinName;
    }

    @Override
    public void onClick(View view) {
        // The {name} placeholder in the string resource is replaced with the skin name that
        // bindSkin captured when it created this listener.
        String snackbarMessage = fragment
                .getString(R.string.skin_fragment_added_to_favourites)
                .replace("{name}", skinName);

        // Anchored on the activity's android.R.id.content view. The undo action's listener
        // receives this listener, and the action text uses the red colour resource.
        Snackbar snackbar = Snackbar
                .make(
                        fragment.getActivity().findViewById(
                                android.R.id.content
                        ),
                        snackbarMessage,
                        Snackbar.LENGTH_LONG
                )
                .setAction(
                        R.string.undo,
                        new UndoFavouriteClickListener(this)
                )
                .setActionTextColor(
                        fragment.getResources().getColor(R.color.red)
                );
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text))
                .setTextColor(Color.WHITE);
        // The snackbar appears before the request starts, so the confirmation shows even if the
        // request later fails.
        snackbar.show();

        // The result and any error go to the two observers, and each of them is given this
        // listener.
        SearchRequest
                .addFavourite(fragment.skinId, fragment.context)
                .subscribe(new FavouriteAddedObserver(this), new FavouriteErrorObserver(this));
    }

}
