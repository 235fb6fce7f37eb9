/*
 * Opens SkinActivity for the skin clicked in one of RelatedFragment's rows.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import me.jallarix.skinsforminecraftpe.Skin;
import me.jallarix.skinsforminecraftpe.SkinActivity;

class RelatedSkinClickListener implements View.OnClickListener {

    final RelatedFragment fragment;
    final RecyclerView recyclerView;
    /**
     * The same list the row's adapter shows, so an adapter position indexes the clicked skin.
     */
    final ArrayList skins;

    RelatedSkinClickListener(RelatedFragment fragment, RecyclerView recyclerView, ArrayList skins) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        this.skins = skins;
    }

    public void onClick(View v) {
        try {
            // A view that is not a child yields -1, so get throws; that and any cast failure are
            // caught below, and the click then does nothing beyond a printed trace.
            Integer position = recyclerView.getChildPosition(v);
            Integer skinId = ((Skin)skins.get(position)).getId();
            String skinName = ((Skin)skins.get(position)).getName();
            Intent intent = new Intent(fragment.context, SkinActivity.class);

            intent.putExtra("id", skinId);
            intent.putExtra("name", skinName);

            fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
