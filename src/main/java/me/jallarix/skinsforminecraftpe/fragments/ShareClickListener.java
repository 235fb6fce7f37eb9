package me.jallarix.skinsforminecraftpe.fragments;

import android.content.Intent;
import android.view.View;

import com.garderia.android.ShareIntent;

/**
 * Shares the skin that was just uploaded as plain text, with its name and a link built from its id.
 */
class ShareClickListener implements View.OnClickListener {

    final SubmitSuccessFragment fragment;

    ShareClickListener(SubmitSuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent sharingIntent = new ShareIntent("I made a Minecraft skin, it is called " + fragment.skinName + ". Have a look at " + "https://site.example/skin.php?id=" + fragment.skinId + " #mcpeskins");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "I made a Minecraft skin called " + fragment.skinName);
        fragment.startActivity(sharingIntent);
    }
}
