/*
 * Launches the Minecraft PE app from the success screen, and shows a short toast when the app
 * cannot be started.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import me.jallarix.skinsforminecraftpe.R;

class PlayPromptClickListener implements View.OnClickListener {

    final SuccessFragment fragment;

    PlayPromptClickListener(SuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        try {
            Intent intent = fragment.getActivity().getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
            // A null launch intent means the package is not installed or has no launcher entry, so
            // it is turned into the same exception as a failed start.
            if (intent == null) {
                throw new ActivityNotFoundException("package manager returned null for launch intent of com.mojang.minecraftpe");
            }
            // setFlags replaces any flags already on the intent, leaving only
            // FLAG_ACTIVITY_CLEAR_TOP.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(fragment.context, R.string.skin_activity_no_minecraft, Toast.LENGTH_SHORT).show();
        }
    }
}
