package me.jallarix.skinsforminecraftpe;

import me.jallarix.skinsforminecraftpe.util.NetworkUtils;

class SearchErrorCallback implements d.c.b_2 {

    final SearchActivity activity;

    SearchErrorCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object e) {
        showError((Throwable) e);
    }

    /**
     * The throwable is ignored. The message depends only on whether the device is connected when
     * this runs.
     */
    public void showError(Throwable e) {
        int error = NetworkUtils.isOnline(activity.context) ? R.string.error_unexpected_description : R.string.error_offline_description;
        activity.showErrorResource(error);
    }
}
