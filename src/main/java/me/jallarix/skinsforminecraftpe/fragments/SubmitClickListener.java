/*
 * Submit button handler. When the form passes validation, it asks for confirmation in an alert
 * dialog; the positive button starts the upload and the negative button does nothing.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import android.support.v7.app.AlertDialog;
import android.view.View;

import me.jallarix.skinsforminecraftpe.R;

class SubmitClickListener implements View.OnClickListener {

    final SubmitFormFragment fragment;

    SubmitClickListener(SubmitFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // validateForm shows its own snackbar when a check fails, so nothing else happens here in
        // that case.
        if (fragment.validateForm()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(fragment.context);
            alert.setTitle(R.string.submitAlertTitle);
            alert.setMessage(R.string.submitAlertMessage);
            alert.setPositiveButton(R.string.submitAlertPositive, new ConfirmSubmitListener(this));
            alert.setNegativeButton(R.string.submitAlertNegative, new CancelSubmitListener(this));
            alert.show();
        }
    }
}
