package me.jallarix.skinsforminecraftpe.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the skin creator's link in a browser.
 */
class CreditClickListener implements View.OnClickListener {

    final SkinFragment fragment;
    final String creatorUrl;

    CreditClickListener(SkinFragment fragment, String creatorUrl) {
        this.fragment = fragment;
        this.creatorUrl = creatorUrl;
    }

    @Override
    public void onClick(View v) {
        // The submit form also takes links that start with "www.", which have no scheme.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(creatorUrl.startsWith("www.") ? "http://" + creatorUrl : creatorUrl)));
    }
}
