/*
 * Receives the creator's other skins and hands them to RelatedFragment.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import java.util.ArrayList;

import me.jallarix.skinsforminecraftpe.Skin;

class MoreBySkinsCallback implements rx.functions.Action1<Skin[]> {

    final RelatedFragment owner;

    MoreBySkinsCallback(RelatedFragment owner) {
        this.owner = owner;
    }

    @Override
    public void call(Skin[] skins) {
        onMoreBySkinsLoaded(skins);
    }

    /**
     * Copied into an ArrayList because showMoreBy takes one; an empty array still reaches
     * showMoreBy, which then leaves its section untouched.
     */
    public void onMoreBySkinsLoaded(Skin[] skins) {
        ArrayList skinList = new ArrayList();

        for (Skin skin : skins) {
            skinList.add(skin);
        }

        owner.showMoreBy(skinList);
    }
}
