/*
 * Opens SkinActivity for the skin clicked in SkinCategoryFragment's grid, first loading an
 * interstitial when SkinsActivity says one should be shown.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import android.content.Intent;
import android.view.View;

import me.jallarix.skinsforminecraftpe.Skin;
import me.jallarix.skinsforminecraftpe.SkinActivity;
import me.jallarix.skinsforminecraftpe.SkinsActivity;

class SkinCategoryClickListener implements View.OnClickListener {

    final SkinCategoryFragment owner;

    SkinCategoryClickListener(SkinCategoryFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        try {
            if (SkinsActivity.shouldShowAd()) {
                SkinsActivity.loadInterstitial();
            }

            // owner.skins is the list the adapter shows, appended to by paging, so the child's
            // position indexes the clicked skin.
            Integer position = owner.recyclerView.getChildPosition(v);
            Integer skinId = ((Skin)owner.skins.get(position)).getId();
            String skinName = ((Skin)owner.skins.get(position)).getName();
            Intent intent = new Intent(owner.context, SkinActivity.class);

            intent.putExtra("id", skinId);
            intent.putExtra("name", skinName);

            owner.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
