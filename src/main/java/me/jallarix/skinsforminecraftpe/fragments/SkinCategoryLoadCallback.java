/*
 * Handles the first page of a category: the page is kept for paging, and its skins either fill the
 * fragment's list or, if there are none, produce the no-skins error.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import java.util.ArrayList;

import me.jallarix.skinsforminecraftpe.Skin;
import me.jallarix.skinsforminecraftpe.SkinPage;
import me.jallarix.skinsforminecraftpe.exceptions.LoadException;

class SkinCategoryLoadCallback implements rx.functions.Action1<SkinPage> {

    final SkinCategoryFragment owner;

    SkinCategoryLoadCallback(SkinCategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void call(SkinPage skinPage) {
        onSkinsLoaded(skinPage);
    }

    public void onSkinsLoaded(SkinPage skinPage) {
        // Stored before the empty check, so response is set even when no skins are shown.
        owner.response = skinPage;

        Skin[] skins = skinPage.getSkins();

        if (skins.length == 0) {
            owner.showError(new LoadException("no skins were found"));
        } else {
            owner.skins = new ArrayList();

            for (Skin skin : skins) {
                owner.skins.add(skin);
            }

            owner.showSkins();
        }
    }
}
