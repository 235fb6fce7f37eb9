/*
 * Receives skins similar to the current one and passes them to RelatedFragment as a list.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import java.util.ArrayList;

import me.jallarix.skinsforminecraftpe.Skin;

class SimilarSkinsCallback implements rx.functions.Action1<Skin[]> {

    final RelatedFragment owner;

    SimilarSkinsCallback(RelatedFragment owner) {
        this.owner = owner;
    }

    @Override
    public void call(Skin[] skins) {
        onSkinsLoaded(skins);
    }

    /**
     * Copied into an ArrayList because showSimilar takes one; an empty array makes showSimilar do
     * nothing.
     */
    public void onSkinsLoaded(Skin[] skins) {
        ArrayList skinList = new ArrayList();

        for (Skin skin : skins) {
            skinList.add(skin);
        }

        owner.showSimilar(skinList);
    }
}
