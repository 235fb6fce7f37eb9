/*
 * RxJava error handler for a skin search that picks the message by connectivity alone. It shows
 * the offline text through the fragment when NetworkUtils reports no connection, and the
 * unexpected-error text otherwise.
 */
package me.jallarix.skinsforminecraftpe;

import me.jallarix.skinsforminecraftpe.util.NetworkUtils;
import com.garderia.everythingforminecraftandroid.fragment.SkinSearchFragment;

public class SearchErrorCallback implements rx.functions.Action1<Throwable> {

    final SkinSearchFragment fragment;

    public SearchErrorCallback(SkinSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable e) {
        showError(e);
    }

    public void showError(Throwable e) {
        int error = NetworkUtils.isOnline(fragment.context) ? R.string.error_unexpected_description : R.string.error_offline_description;
        fragment.showErrorResource(error);
    }
}
