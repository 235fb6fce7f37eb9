/*
 * Posted by LoadMySkinsThread after a SaveException; it hides progress and shows the no-skins
 * message on the UI thread.
 */
package me.jallarix.skinsforminecraftpe;

class ShowNoSkinsRunnable implements Runnable {

    final LoadMySkinsThread loader;

    ShowNoSkinsRunnable(LoadMySkinsThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.activity.hideProgress();
        loader.activity.showErrorResource(R.string.my_skins_error_no_skins);
    }
}
