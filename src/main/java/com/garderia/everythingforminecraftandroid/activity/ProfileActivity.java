/*
 * Shows the profile for the "uid" extra in a ProfileFragment under a toolbar, and sends setTitle
 * calls to that toolbar.
 */
package com.garderia.everythingforminecraftandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.garderia.android.BaseActivity;
import com.garderia.android.ToolbarHelper;
import com.garderia.everythingforminecraftandroid.fragment.ProfileFragment;

import me.jallarix.skinsforminecraftpe.R;

public class ProfileActivity extends BaseActivity {

    private ToolbarHelper toolbarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);

        toolbarHelper = new ToolbarHelper(this, findViewById(R.id.toolbar), true);
        // This must be set before the fragment is added below, because setTitle uses it.
        toolbarHelper.setup();

        Intent startIntent = getIntent();
        String uid = startIntent.getStringExtra("uid");

        // The uid is passed on as given; a missing extra passes null.
        ProfileFragment fragment = ProfileFragment.newInstance(uid);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout_fragment, fragment);
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public void setTitle(CharSequence title) {
        // This does not call super, so titles set on this activity appear only through the toolbar
        // helper. A null title throws on toString.
        toolbarHelper.setTitle(title.toString());
    }
}
