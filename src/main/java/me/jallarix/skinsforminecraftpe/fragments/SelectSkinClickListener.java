/*
 * Opens a system chooser around aFileChooser's get-content intent to pick a skin file, and shows a
 * snackbar when no app can handle the request.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import me.jallarix.skinsforminecraftpe.R;

class SelectSkinClickListener implements View.OnClickListener {

    final SubmitFormFragment fragment;

    SelectSkinClickListener(SubmitFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent pickImageIntent = Intent.createChooser(com.ipaulpro.afilechooser.utils.FileUtils.createGetContentIntent(), fragment.getString(R.string.submit_form_fragment_select_skin));
            // The picked file comes back in SubmitFormFragment.onActivityResult, which matches it
            // by REQUEST_PICK_IMAGE.
            fragment.startActivityForResult(pickImageIntent, SubmitFormFragment.REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            fragment.showSnackbar(R.string.submit_form_fragment_gallery_app_required);
        }
    }
}
