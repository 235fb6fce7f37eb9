/*
 * Posted by LoadMySkinsThread with the loaded list. On the UI thread it hides progress, then shows
 * the skins and the list, or the no-skins message when the list is empty.
 */
package me.jallarix.skinsforminecraftpe;

import java.util.ArrayList;

class ShowMySkinsRunnable implements Runnable {

    final LoadMySkinsThread loader;
    final ArrayList skins;

    ShowMySkinsRunnable(LoadMySkinsThread loader, ArrayList skins) {
        this.loader = loader;
        this.skins = skins;
    }

    @Override
    public void run() {
        loader.activity.hideProgress();
        // An empty result shows the same message as a SaveException does.
        if (skins.size() > 0) {
            loader.activity.showSkins(skins);
            loader.activity.showList();
        } else {
            loader.activity.showErrorResource(R.string.my_skins_error_no_skins);
        }
    }
}
