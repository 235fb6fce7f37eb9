/*
 * Opens SkinActivity for the skin just submitted, using the id and name the success fragment read
 * from its arguments.
 */
package me.jallarix.skinsforminecraftpe.fragments;

import android.content.Intent;
import android.view.View;

import me.jallarix.skinsforminecraftpe.SkinActivity;

class OpenSkinClickListener implements View.OnClickListener {

    final SubmitSuccessFragment fragment;

    OpenSkinClickListener(SubmitSuccessFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        Intent intent = new Intent(fragment.getContext(), SkinActivity.class);

        // Only this listener sets owns_skin; the list click listeners send just id and name.
        intent.putExtra("owns_skin", true);
        intent.putExtra("id", fragment.skinId);
        intent.putExtra("name", fragment.skinName);

        fragment.startActivity(intent);
    }
}
