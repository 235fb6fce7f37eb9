/*
 * Shows follow-up prompts after a skin download. It looks up the skin by the id in its arguments
 * and, on success, fills the share, like and play prompts with the skin name and attaches their
 * click listeners. On failure, the prompt layout is hidden and an error text is shown instead.
 * skinId and context are package-visible because those listeners read them, and the lookup
 * subscription is cancelled when the view is destroyed.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.jallarix.skinsforminecraftpe.R;
import me.jallarix.skinsforminecraftpe.api.SearchRequest;
import me.jallarix.skinsforminecraftpe.util.NetworkUtils;

public class SuccessFragment extends Fragment {

    private static final String TAG = SuccessFragment.class.getName();
    int skinId;
    Context context;
    private View successLayout;
    private TextView errorTextView;

    private rx.Subscription subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // Set from the same "id" key that ProgressFragment puts in the arguments; getInt gives 0
        // if the key is absent.
        skinId = getArguments().getInt("id");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        // Fades the activity's related-skins layout back in over 500 ms, reversing the fade-out in
        // ProgressFragment; the fade is skipped if the layout is absent.
        View relatedLayout = getActivity().findViewById(R.id.related_fragment_linear_layout_related);
        if (relatedLayout != null) {
            ViewCompat.animate(relatedLayout).setDuration(500L).alpha(1.0F).start();
        }
        View view = layoutInflater.inflate(R.layout.skin_success_fragment, parent, false);
        successLayout = view.findViewById(R.id.success_fragment_linear_layout_success);
        errorTextView = view.findViewById(R.id.success_fragment_text_view_error);
        // The result goes to SuccessBundleObserver or SuccessErrorObserver, and the subscription
        // is kept so that onDestroyView can cancel it.
        subscription = SearchRequest.getSkin(skinId, context)
                .subscribe(new SuccessBundleObserver(this), new SuccessErrorObserver(this));
        return view;
    }

    /**
     * Expects a "name" entry in the bundle, which replaces the {skin} placeholder in each prompt
     * string; a missing name makes String.replace throw.
     */
    final void showPrompts(Bundle arguments) {
        String skinName = arguments.getString("name");

        TextView sharePrompt = successLayout.findViewById(R.id.success_fragment_text_view_share_prompt);
        sharePrompt.setText(getString(R.string.success_fragment_share_prompt).replace("{skin}", skinName));
        sharePrompt.setOnClickListener(new SharePromptClickListener(this, skinName));

        TextView likePrompt = successLayout.findViewById(R.id.success_fragment_text_view_like_prompt);
        likePrompt.setText(getString(R.string.success_fragment_like_prompt).replace("{skin}", skinName));
        likePrompt.setOnClickListener(new LikePromptClickListener(this, skinName));

        TextView playPrompt = successLayout.findViewById(R.id.success_fragment_text_view_play_prompt);
        playPrompt.setText(getString(R.string.success_fragment_play_prompt).replace("{skin}", skinName));
        playPrompt.setOnClickListener(new PlayPromptClickListener(this));
    }

    final void showError(Throwable throwable) {
        // As in ProgressFragment, the message is chosen by current connectivity rather than by the
        // throwable.
        errorTextView.setText(NetworkUtils.isOnline(context) ? R.string.error_unexpected_description : R.string.error_offline_description);
        showErrorView();
    }

    private void showErrorView() {
        errorTextView.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled in onDestroyView because the observers update views that are gone after this
        // point.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
