/*
 * Shows the details of one skin and the actions allowed on it. onCreate reads the id and flags
 * from the arguments. onCreateView inflates the layout and subscribes to SearchRequest.getSkin;
 * the result arrives on the main thread through DetailsLoadCallback into bindSkin, or through
 * LoadErrorCallback into showError. bindSkin fills the texts, loads the preview with Glide and
 * picks the visible buttons from the status and the owned flag. onDestroyView unsubscribes, and
 * onDestroy clears Glide.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.NumberFormat;
import java.util.ArrayList;

import me.jallarix.skinsforminecraftpe.R;
import me.jallarix.skinsforminecraftpe.api.SearchRequest;
import me.jallarix.skinsforminecraftpe.util.NetworkUtils;

public class SkinFragment extends Fragment {

    private static final String TAG = SkinFragment.class.getName();

    /**
     * Argument keys read in onCreate; a missing key leaves its flag false.
     */
    public static String sharedSkinKey = "shared_skin";
    public static String ownsSkinKey = "owns_skin";

    /**
     * context and skinId are package-visible, so the listener and callback classes read them
     * directly.
     */
    Context context;
    int skinId;
    private boolean shared = false;
    private boolean owned = false;

    private View skinContainer;
    private TextView errorView;

    private boolean destroyed = false;
    /**
     * Every ImageView handed to Glide is kept here so onDestroy can pass each one to Glide.clear.
     */
    private ArrayList<ImageView> loadedImageViews = new ArrayList<>();
    /**
     * The details request of the current view, released in onDestroyView.
     */
    private rx.Subscription subscription;

    /**
     * Replaces the fragment container with a ProgressFragment that receives this skin's id under
     * "id". The animations are set before replace so they apply to it. Adding the transaction to
     * the back stack lets Back return to this fragment.
     */
    final void openProgressFragment() {
        FragmentTransaction transaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();

        Bundle arguments = new Bundle();
        arguments.putInt("id", skinId);

        ProgressFragment progressFragment = new ProgressFragment();
        progressFragment.setArguments(arguments);

        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);

        transaction.replace(R.id.skin_activity_linear_layout_fragment, progressFragment);

        transaction.addToBackStack(getClass().getName());
        transaction.commit();
    }

    /**
     * Runs on the main thread with the Bundle from SearchRequest.putSkinDetails. It needs the
     * views found in onCreateView, which is why onDestroyView unsubscribes.
     */
    void bindSkin(Bundle bundle) {
        String name = bundle.getString("name");
        TextView nameTextView = skinContainer.findViewById(R.id.skin_fragment_text_view_name);
        nameTextView.setText(name);
        nameTextView.setVisibility(View.VISIBLE);

        String previewUrl = bundle.getString("preview_url");
        ImageView previewImageView = skinContainer.findViewById(R.id.skin_fragment_image_view_preview);
        // The preview width is the display width minus 20 dp per side, in pixels, and the height
        // is 0.563 of the width. Example: a 1080 px display at density 3 gives 1080 - 120 = 960 px
        // wide and 960 * 0.563 = 540.48, truncated to 540 px high.
        int previewWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth()
                - (int) (getResources().getDisplayMetrics().density * 20 * 2);
        int previewHeight = (int) (previewWidth * 0.563);

        loadPreview(previewUrl, previewImageView, previewWidth, previewHeight);

        previewImageView.setVisibility(View.VISIBLE);
        skinContainer.findViewById(R.id.skin_fragment_progress_bar).setVisibility(View.GONE);
        skinContainer.findViewById(R.id.skin_fragment_relative_layout_stats).setVisibility(View.VISIBLE);

        int likes = bundle.getInt("likes");
        ((TextView) skinContainer.findViewById(R.id.skin_fragment_text_view_likes)).setText(
                NumberFormat
                        .getNumberInstance()
                        .format(likes)
        );

        int downloads = bundle.getInt("downloads");
        final TextView downloadsTextView = skinContainer.findViewById(R.id.skin_fragment_text_view_downloads);
        downloadsTextView.setText(NumberFormat.getNumberInstance().format(downloads));

        String status = bundle.getString("status");

        Button applyButton = skinContainer.findViewById(R.id.skin_fragment_button_apply);
        applyButton.setOnClickListener(new ApplyClickListener(this));
        // Apply is hidden only when the status is "r", compared ignoring case.
        applyButton.setVisibility(!status.equalsIgnoreCase("r") ? View.VISIBLE : View.GONE);

        Button cancelButton = skinContainer.findViewById(R.id.skin_fragment_button_cancel);
        // Cancel needs both status "p" and the owned flag. For example, status "P" with owned true
        // shows Cancel and Apply and hides Like; the same status with owned false shows Apply and
        // Like.
        boolean allowCancel = status.equalsIgnoreCase("p") && owned;
        cancelButton.setVisibility(allowCancel ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(new CancelClickListener(this));

        Button likeButton = skinContainer.findViewById(R.id.skin_fragment_button_like);
        // Like is hidden when the status is "r" and whenever Cancel is shown, so Like and Cancel
        // never appear together.
        boolean displayLikeButton = !status.equalsIgnoreCase("r") && !allowCancel;
        likeButton.setVisibility(displayLikeButton ? View.VISIBLE : View.GONE);
        likeButton.setOnClickListener(new LikeClickListener(this, name));

        String creatorUrl = bundle.getString("creator_url");
        // An empty creator URL or the literal text "null" hides the credit button, and in that
        // case no listener is attached to it.
        boolean displayCreditButton = !(creatorUrl.equalsIgnoreCase("") || creatorUrl.equalsIgnoreCase("null"));
        Button creditButton = skinContainer.findViewById(R.id.skin_fragment_button_credit);
        if (displayCreditButton) {
            creditButton.setOnClickListener(new CreditClickListener(this, creatorUrl));
        }
        creditButton.setVisibility(displayCreditButton ? View.VISIBLE : View.GONE);

        Button helpButton = skinContainer.findViewById(R.id.skin_fragment_button_help);
        if (!displayCreditButton) {
            helpButton.setWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());
        }
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setOnClickListener(new HelpClickListener(this));
    }

    /**
     * The size arguments are boxed so that either can be null, which skips the override. bindSkin
     * always passes both.
     */
    private void loadPreview(String previewUrl, ImageView previewSkin, Integer previewWidth, Integer previewHeight) {
        // The destroyed flag, set in onDestroy, and the activity's finishing state stop new Glide
        // loads during teardown. Each view that is loaded is recorded so that onDestroy can clear
        // it.
        if (!getActivity().isFinishing() && !destroyed) {
            if (previewWidth != null && previewHeight != null) {
                Glide
                        .with(context)
                        .load(previewUrl)
                        .override(previewWidth, previewHeight)
                        .into(previewSkin);
            } else {
                Glide
                        .with(context)
                        .load(previewUrl)
                        .into(previewSkin);
            }
            loadedImageViews.add(previewSkin);
        }
    }

    /**
     * The message is picked from current connectivity, and then the skin container is swapped for
     * the error text.
     */
    void showError(Throwable throwable) {
        int error;
        if (NetworkUtils.isOnline(context)) {
            error = R.string.error_unexpected_description;
        } else {
            error = R.string.error_offline_description;
        }
        errorView.setText(error);
        showErrorState();
    }

    final void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.skin_activity_cancel_alert_title);
        builder.setMessage(R.string.skin_activity_cancel_alert_message);
        builder.setPositiveButton(R.string.submitAlertPositive, new ConfirmCancelListener(this));
        builder.setNegativeButton(R.string.submitAlertNegative, new DismissDialogListener(this));
        builder.show();

    }

    /**
     * The subscription is not stored, so the request runs to completion after the view is gone.
     * Both callbacks only show toasts through the fragment's context.
     */
    final void cancelSkin() {
        SearchRequest
                .cancelSkin(skinId, context)
                .subscribe(new CancelSuccessCallback(this), new LoadErrorToastCallback(this));
    }

    private void showErrorState() {
        errorView.setVisibility(View.VISIBLE);
        skinContainer.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // The arguments must be set before creation; a missing "id" reads as 0.
        skinId = getArguments().getInt("id");
        shared = getArguments().getBoolean(sharedSkinKey, false);
        owned = getArguments().getBoolean(ownsSkinKey, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Finds a related-skins layout in the activity, not in this fragment, and fades it to full
        // opacity over 500 ms when it exists.
        View relatedSkinContainer = getActivity().findViewById(R.id.related_fragment_linear_layout_related);
        if (relatedSkinContainer != null) {
            ViewCompat
                    .animate(relatedSkinContainer)
                    .setDuration(500L)
                    .alpha(1.0f)
                    .start();
        }

        View rootView = inflater.inflate(R.layout.skin_fragment, container, false);

        skinContainer = rootView.findViewById(R.id.skin_fragment_linear_layout_skin);
        errorView = rootView.findViewById(R.id.skin_fragment_text_view_error);

        // The details load starts together with the view, so a view recreated from the back stack
        // fetches the details again.
        subscription = SearchRequest
                .getSkin(skinId, context)
                .subscribe(new DetailsLoadCallback(this), new LoadErrorCallback(this));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending details result from reaching bindSkin after these views are discarded.
        subscription.unsubscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Glide.clear cancels and releases the request for each recorded view.
        for (ImageView current : loadedImageViews) {
            Glide.clear(current);
        }
        destroyed = true;
    }

}
