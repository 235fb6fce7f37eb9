/*
 * Posted by LoadMySkinsThread after an IO or JSON failure. On the UI thread it hides the progress
 * indicator, then shows the offline message when there is no connection and the unexpected-error
 * message otherwise.
 */
package me.jallarix.skinsforminecraftpe;

import me.jallarix.skinsforminecraftpe.util.NetworkUtils;

class ShowLoadErrorRunnable implements Runnable {

    final LoadMySkinsThread loader;

    ShowLoadErrorRunnable(LoadMySkinsThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.activity.hideProgress();
        int error = NetworkUtils.isOnline(loader.activity.context) ? R.string.error_unexpected_description : R.string.error_offline_description;
        loader.activity.showErrorResource(error);
    }
}
