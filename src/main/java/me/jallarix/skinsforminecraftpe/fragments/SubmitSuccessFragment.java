/*
 * Shows the result of a skin submission from its arguments: an error message with an exclamation
 * icon, or a success prompt with a tick icon plus share and show-skin buttons. Whether an error
 * text is present decides the mode; id and name are kept for OpenSkinClickListener.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import me.jallarix.skinsforminecraftpe.R;

public class SubmitSuccessFragment extends Fragment {

    // Data
    int skinId;
    String skinName;
    private String errorMessage;

    // UI
    private View successLayout;
    private TextView messageView;
    private ImageView iconView;

    private void showUploaded(final String skinName) {
        // The "{name}" placeholder in the resource text is replaced with the skin name, so a
        // prompt "Done: {name}" with name "Red" reads "Done: Red".
        showMessage(getString(R.string.submit_success_fragment_uploaded_prompt).replace("{name}", skinName), R.drawable.circle_tick);

        Button shareButton = successLayout.findViewById(R.id.submit_success_fragment_button_share);

        shareButton.setOnClickListener(new ShareClickListener(this));

        Button showSkinButton = successLayout.findViewById(R.id.submit_success_fragment_button_show_skin);

        showSkinButton.setOnClickListener(new OpenSkinClickListener(this));
    }

    private void showError(String message, int drawable) {
        showMessage(message, drawable);

        // Hiding the success layout removes the share and show-skin buttons, which get no
        // listeners in this mode.
        successLayout.setVisibility(View.GONE);
    }

    private void showMessage(String message, int drawable) {
        messageView.setText(message);
        iconView.setImageDrawable(getResources().getDrawable(drawable));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        skinId = getArguments().getInt("id");
        skinName = getArguments().getString("name");
        // A present ERROR_MESSAGE marks a failed submission; absent keys leave the fields null or
        // 0.
        errorMessage = getArguments().getString("ERROR_MESSAGE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.submit_success_fragment, container, false);

        successLayout = view.findViewById(R.id.submit_success_fragment_linear_layout_success);
        messageView = view.findViewById(R.id.submit_success_fragment_text_view_message);
        iconView = view.findViewById(R.id.submit_success_fragment_image_view_icon);

        if (errorMessage != null) {
            showError(errorMessage, R.drawable.circle_exclamation);
        } else {
            showUploaded(skinName);
        }

        return view;
    }
}
