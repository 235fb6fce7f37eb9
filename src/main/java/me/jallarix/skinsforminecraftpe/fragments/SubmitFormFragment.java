/*
 * Form for uploading a skin: the user picks a PNG and enters a name, a category and an optional
 * creator link. The select button starts a file pick whose result returns through onActivityResult
 * to onImageSelected. That method checks the image, stores its path as the image view's tag and
 * shows a rendered preview. The submit button runs validateForm and asks for confirmation.
 * ConfirmSubmitListener then reads the package-visible views and calls showSubmitProgress, which
 * replaces this form with SubmitProgressFragment. The image view's tag is the only record of the
 * accepted file.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

import me.jallarix.skinsforminecraftpe.R;
import me.jallarix.skinsforminecraftpe.SkinAvatarRenderer;
import me.jallarix.skinsforminecraftpe.util.TextValidator;

public class SubmitFormFragment extends Fragment {

    private static final String TAG = SubmitFormFragment.class.getName();
    /**
     * Request code when picking a PNG for the skin
     */
    static int REQUEST_PICK_IMAGE = 42;
    /**
     * These fields are package-visible so that ConfirmSubmitListener and SubmitClickListener can
     * read the form; all of them are set in onCreateView.
     */
    EditText nameEditText;
    /**
     * Its tag holds the accepted PNG path and stays null until an image passes the checks in
     * onImageSelected.
     */
    ImageView skinImageView;
    Spinner categorySpinner;
    EditText creatorEditText;
    /**
     * Cached from getContext() in onCreate and used by the listeners and the file path lookup.
     */
    Context context;
    private Button selectSkinButton;
    private Button submitButton;

    /**
     * Shows a Snackbar with message
     *
     * @param message to be shown in Snackbar
     */
    void showSnackbar(int message) {
        // Anchored to the activity's content view, so the fragment must be attached when this
        // runs.
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Attempts to open {@link SubmitProgressFragment}
     *
     * @param skinName     of the skin that is being added
     * @param category     of the skin
     * @param creatorUrl   of the skin
     * @param imageFile    path of the skin image
     * @param uniqueDeviceId device id
     * @param gcm          id
     */
    final void showSubmitProgress(String skinName, String category, String creatorUrl, String imageFile, String uniqueDeviceId, String gcm) {
        // These argument keys must match the ones SubmitProgressFragment.onCreate reads: name,
        // category, creator_url, image_file, udi and gcm.
        Fragment fragment = new SubmitProgressFragment();
        Bundle arguments = new Bundle();
        arguments.putString("name", skinName);
        arguments.putString("category", category);
        arguments.putString("creator_url", creatorUrl);
        arguments.putString("image_file", imageFile);
        arguments.putString("udi", uniqueDeviceId);
        arguments.putString("gcm", gcm);
        fragment.setArguments(arguments);
        // The replace is not added to the back stack, so Back does not return to this form after
        // submitting.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.submit_activity_linear_layout_fragment, fragment);
        fragmentTransaction.commit();
    }

    final boolean validateForm() {
        String skinName = nameEditText.getText().toString();
        String category = categorySpinner.getSelectedItem().toString();
        String creatorUrl = creatorEditText.getText().toString();
        String file = (String) skinImageView.getTag();
        // A null tag means no image has passed onImageSelected yet.
        if (file == null) {
            showSnackbar(R.string.submit_form_fragment_file_required);
        } else if (skinName.isEmpty()) {
            showSnackbar(R.string.submit_form_fragment_name_required);
        } else if (skinName.length() < 5) {
            showSnackbar(R.string.submit_form_fragment_name_too_short);
        } else if (TextValidator.containsBadLanguage(skinName)) {
            showSnackbar(R.string.submit_form_fragment_name_bad_language);
        } else if (!TextValidator.isAlphanumeric(skinName, new char[]{' '})) {
            showSnackbar(R.string.submit_form_fragment_name_bad_characters);
        } else if (category == null || category.equalsIgnoreCase("select one")) {
            showSnackbar(R.string.submit_form_fragment_category_required);
        } else if (creatorUrl.isEmpty() || creatorUrl.startsWith("https://")
                || creatorUrl.startsWith("http://")
                || creatorUrl.startsWith("www.")) {
            return true;
        } else {
            showSnackbar(R.string.submit_form_fragment_creator_invalid_link);
        }
        return false;
    }

    /**
     * Sets up {@link #skinImageView} having picked an image, or takes appropriate action of failure to pick image
     *
     * @param file to test
     */
    public void onImageSelected(String file) {
        Log.d(TAG, "onImageSelected()");
        // The preview is hidden first, so a rejected pick leaves no image showing.
        skinImageView.setVisibility(View.GONE);
        if (file == null) {
            Log.d(TAG, "imageFile == null");
            showSnackbar(R.string.submit_form_fragment_file_required);
        } else if (!file.endsWith(".png")) {
            Log.d(TAG, "!imageFile.endsWith(PNG)");
            showSnackbar(R.string.submit_form_fragment_file_bad_format);
        } else {
            // decodeFile returns null for unreadable or non-image files, which then falls into the
            // rejection branch below.
            Bitmap imageBitmap = BitmapFactory.decodeFile(file);
            // A skin must be 64 pixels wide and either 32 or 64 pixels high: 64x32 and 64x64 pass,
            // 128x128 fails.
            if (imageBitmap != null && imageBitmap.getWidth() == 64 && (imageBitmap.getHeight() == 32 || imageBitmap.getHeight() == 64)) {
                skinImageView.setTag(file);
                // The preview width is the display width minus 20 dp converted to pixels; for
                // example, 1080 px at density 3 gives 1080 - 60 = 1020.
                int renderWidth = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() - 20.0F * getActivity().getResources().getDisplayMetrics().density);
                Bitmap skinRender = new SkinAvatarRenderer(new File(file)).render();
                // The height is half the width, rounded (1020 gives 510), and the scaling uses no
                // filtering.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(skinRender, renderWidth, (int) Math.round(renderWidth * 0.5), false);
                skinImageView.setImageBitmap(scaledBitmap);
                skinImageView.setVisibility(View.VISIBLE);
            } else {
                showSnackbar(R.string.submit_form_fragment_file_bad_format);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, cancelled picks and null data are ignored.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            Uri fileUri = data.getData();
            // aFileChooser turns the content Uri into a file path. A null path reaches
            // onImageSelected, which shows the file-required snackbar.
            String file = com.ipaulpro.afilechooser.utils.FileUtils.getPath(context, fileUri);
            onImageSelected(file);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        View submitLayout = layoutInflater.inflate(R.layout.submit_form_fragment, parent, false);
        skinImageView = submitLayout.findViewById(R.id.submit_form_fragment_image_view_skin);
        selectSkinButton = submitLayout.findViewById(R.id.submit_form_fragment_button_select_skin);
        selectSkinButton.setOnClickListener(new SelectSkinClickListener(this));
        nameEditText = submitLayout.findViewById(R.id.submit_form_fragment_edit_text_name);
        categorySpinner = submitLayout.findViewById(R.id.submit_form_fragment_spinner_category);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.categories_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(adapter);
        // Item 0 of categories_array is selected at first; validateForm treats it as unset only if
        // its text is "select one".
        categorySpinner.setSelection(0);
        creatorEditText = submitLayout.findViewById(R.id.submit_form_fragment_edit_text_creator);
        submitButton = submitLayout.findViewById(R.id.submit_form_fragment_button_submit);
        submitButton.setOnClickListener(new SubmitClickListener(this));
        return submitLayout;
    }
}
