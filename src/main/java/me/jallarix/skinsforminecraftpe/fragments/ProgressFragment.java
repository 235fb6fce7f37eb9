/*
 * Shows a progress view while the skin whose id comes from the arguments downloads, then either
 * replaces itself with SuccessFragment or shows an error text. The download is zipped with
 * TimedApi.timer(2) through DownloadResultFunction, so a result is emitted only after both sources
 * have emitted. Results are delivered on the Android main thread to DownloadResultCallback or
 * DownloadErrorCallback, and openSuccessFragment and showError are visible to the package for such
 * callers. The subscription is kept so that onDestroy can cancel it.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.jallarix.skinsforminecraftpe.R;
import me.jallarix.skinsforminecraftpe.api.TimedApi;
import me.jallarix.skinsforminecraftpe.api.SearchRequest;
import me.jallarix.skinsforminecraftpe.util.NetworkUtils;

public class ProgressFragment extends Fragment {

    private int skinId;
    private Context context;
    private View progressView;
    private TextView errorTextView;

    private rx.Subscription subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // getInt returns 0 when the "id" key is absent; if there are no arguments at all, this
        // line throws.
        skinId = getArguments().getInt("id");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        // The related-skins layout belongs to the activity and may be absent, hence the null
        // check. When present, it fades out over 250 ms while the progress view shows.
        View relatedLayout = getActivity().findViewById(R.id.related_fragment_linear_layout_related);
        if (relatedLayout != null) {
            ViewCompat.animate(relatedLayout).setDuration(250L).alpha(0.0F).start();
        }
        View progressLayout = layoutInflater.inflate(R.layout.progress_fragment, parent, false);
        progressView = progressLayout.findViewById(R.id.progress_fragment_progress);
        errorTextView = progressLayout.findViewById(R.id.progress_fragment_text_view_error);
        // The subscription is stored so that onDestroy can stop the download and the timer.
        subscription = SearchRequest.downloadSkin(skinId, context)
                .zipWith(TimedApi.timer(2), new DownloadResultFunction(this))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DownloadResultCallback(this), new DownloadErrorCallback(this));
        return progressLayout;
    }

    final void openSuccessFragment() {
        FragmentTransaction transaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();

        Bundle arguments = new Bundle();
        // SuccessFragment reads the same "id" key in its onCreate.
        arguments.putInt("id", skinId);
        Fragment fragment = new SuccessFragment();
        fragment.setArguments(arguments);

        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.skin_activity_linear_layout_fragment, fragment);
        // Adding the transaction to the back stack means Back reverses the replace and brings this
        // fragment back.
        transaction.addToBackStack(getClass().getName());
        transaction.commit();
    }

    final void showError(Throwable throwable) {
        // The message depends on connectivity at the moment of the error: online gives the
        // unexpected-error text, offline gives the offline text.
        errorTextView.setText(NetworkUtils.isOnline(context) ? R.string.error_unexpected_description : R.string.error_offline_description);
        showErrorView();
    }

    private void showErrorView() {
        errorTextView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops results from reaching a fragment that has been destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
