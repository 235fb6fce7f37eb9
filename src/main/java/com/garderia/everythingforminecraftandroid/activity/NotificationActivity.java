/*
 * Hosts a NotificationFragment in the shared fragment layout, under a toolbar titled for
 * notifications.
 */
package com.garderia.everythingforminecraftandroid.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.garderia.android.BaseActivity;
import com.garderia.android.ToolbarHelper;
import com.garderia.everythingforminecraftandroid.fragment.NotificationFragment;

import me.jallarix.skinsforminecraftpe.R;

public class NotificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);

        ToolbarHelper toolbarHelper = new ToolbarHelper(this, findViewById(R.id.toolbar), true);
        toolbarHelper.setup();
        toolbarHelper.setTitle(getString(R.string.notification_activity_title));

        NotificationFragment fragment = NotificationFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout_fragment, fragment);
        // The replace runs at once, and allowing state loss keeps it from throwing once state is
        // saved. Each onCreate, including a rebuilt one, puts in a new fragment over any restored
        // one.
        transaction.commitNowAllowingStateLoss();
    }

}
