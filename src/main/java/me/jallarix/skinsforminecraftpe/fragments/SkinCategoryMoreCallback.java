/*
 * Handles later category pages, storing each page and appending its skins.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import me.jallarix.skinsforminecraftpe.Skin;
import me.jallarix.skinsforminecraftpe.SkinPage;

class SkinCategoryMoreCallback implements rx.functions.Action1<SkinPage> {

    final SkinCategoryFragment owner;

    SkinCategoryMoreCallback(SkinCategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void call(SkinPage skinPage) {
        onMoreSkinsLoaded(skinPage);
    }

    public void onMoreSkinsLoaded(SkinPage skinPage) {
        // Replacing response moves the loader and getHasMore on, so the next loadMore asks for the
        // following page.
        owner.response = skinPage;

        Skin[] newSkins = skinPage.getSkins();

        if (newSkins.length > 0) {
            owner.appendSkins(newSkins);
        }
    }
}
