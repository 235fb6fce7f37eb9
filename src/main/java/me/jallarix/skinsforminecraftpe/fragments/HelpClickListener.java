/*
 * Click handler that launches HelpActivity. It builds the intent from the SkinFragment's context
 * field and starts the activity through the fragment itself.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import android.content.Intent;
import android.view.View;

import me.jallarix.skinsforminecraftpe.HelpActivity;

class HelpClickListener implements View.OnClickListener {

    final SkinFragment fragment;

    HelpClickListener(SkinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent helpIntent = new Intent(fragment.context, HelpActivity.class);
        fragment.startActivity(helpIntent);
    }
}
