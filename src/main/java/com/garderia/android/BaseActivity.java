/*
 * Gives each screen shared helpers for blocking progress dialogs, one-button alert dialogs, long
 * toasts and launching intents that may have no handler, and ties Rx subscriptions to the
 * activity's life. Every subscription passed to addSubscription goes into one composite, and
 * onDestroy unsubscribes that composite, so work a screen started stops delivering results once
 * the screen is gone.
 */
package com.garderia.android;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * The dialog, progress, toast and subscription helpers that the screens share. Subscriptions are
 * ended with the activity.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Once onDestroy has unsubscribed this composite, any subscription added later is unsubscribed
     * at once, so late additions do not outlive the screen.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    public ProgressDialog showProgressDialog(String message) {
        ProgressDialog dialog = new ProgressDialog(this);
        // Not cancelable, so back does not close it; the caller must keep the returned dialog and
        // pass it to dismissProgressDialog.
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }

    public void dismissProgressDialog(ProgressDialog dialog) {
        // Accepts null and a dialog that is already closed, doing nothing in either case.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public AlertDialog showDialog(String title, String message, String button) {
        return showDialog(title, message, button, null);
    }

    public AlertDialog showDialog(String title, String message, String button, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, listener)
                .show();
    }

    public AlertDialog showAlert(String title, String message, String button) {
        return showDialog(title, message, button);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void startActivityOrShowToast(Intent intent, Toast toast) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            toast.show();
        }
    }
}
