/*
 * Positive-button handler of the submit confirmation dialog. It reads the form values and the
 * stored device identifiers, then passes them to the form fragment, which opens the upload screen.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class ConfirmSubmitListener implements DialogInterface.OnClickListener {

    final SubmitClickListener submitClickListener;

    ConfirmSubmitListener(SubmitClickListener submitClickListener) {
        this.submitClickListener = submitClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String skinName = submitClickListener.fragment.nameEditText.getText().toString();
        // Only the first character of the selected category label is sent, lowercased; for
        // example, a label "Animals" gives "a".
        String category = submitClickListener.fragment.categorySpinner.getSelectedItem().toString().substring(0, 1).toLowerCase();
        String creatorUrl = submitClickListener.fragment.creatorEditText.getText().toString();
        // The image path is the tag that onImageSelected sets once the picked PNG has passed its
        // checks.
        String file = (String) submitClickListener.fragment.skinImageView.getTag();
        Context context = submitClickListener.fragment.context;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Missing preference keys fall back to empty strings, so the submission still goes ahead
        // without them.
        String uniqueDeviceId = preferences.getString("uniqueDeviceId", "");
        String gcm = preferences.getString("gcm", "");
        submitClickListener.fragment.showSubmitProgress(skinName, category, creatorUrl, file, uniqueDeviceId, gcm);
    }
}
