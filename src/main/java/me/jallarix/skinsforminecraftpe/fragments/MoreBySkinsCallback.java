package me.jallarix.skinsforminecraftpe.fragments;

import java.util.ArrayList;

import me.jallarix.skinsforminecraftpe.Skin;

class MoreBySkinsCallback implements rx.functions.Action1 {

    final RelatedFragment owner;

    MoreBySkinsCallback(RelatedFragment owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object o) {
        onMoreBySkinsLoaded((Skin[]) o);
    }

    /**
     * Copies the array in order into a new list, which showMoreBy hands to both the adapter and
     * the click listener.
     */
    public void onMoreBySkinsLoaded(Skin[] skins) {
        ArrayList skinList = new ArrayList();

        for (Skin skin : skins) {
            skinList.add(skin);
        }

        owner.showMoreBy(skinList);
    }
}
