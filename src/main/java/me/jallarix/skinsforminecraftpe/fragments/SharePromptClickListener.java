/*
 * Starts an ACTION_SEND plain-text intent whose subject and body both name the skin.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import android.content.Intent;
import android.view.View;

class SharePromptClickListener implements View.OnClickListener {

    final SuccessFragment fragment;
    final String skinName;

    SharePromptClickListener(SuccessFragment fragment, String skinName) {
        this.fragment = fragment;
        this.skinName = skinName;
    }

    @Override
    public void onClick(View v) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "I got a new Minecraft skin called " + skinName);
        // The body ends with a page address that carries the fragment's skinId as its id query
        // value (id 17 gives ?id=17), followed by a hashtag.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "I got a new Minecraft skin, it is called " + skinName + ". Have a look at " + "https://site.example/skin.php?id=" + fragment.skinId + " #mcpeskins");
        fragment.startActivity(sharingIntent);
    }
}
