package com.garderia.android;

import android.content.Intent;

/**
 * Used for share plain text from the point it is instanced.
 */
public class ShareIntent extends Intent {

    /**
     * Builds an ACTION_SEND intent that carries the given text as EXTRA_TEXT with type text/plain.
     */
    public ShareIntent(String stringToShare) {
        setType("text/plain");
        setAction(Intent.ACTION_SEND);
        putExtra(Intent.EXTRA_TEXT, stringToShare);
    }

}
