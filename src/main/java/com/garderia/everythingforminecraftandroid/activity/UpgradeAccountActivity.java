/*
 * Shows the account-upgrade screen: a toolbar titled with the upgrade string above a frame.
 * onCreate sets up the toolbar, then puts a new UpgradeFragment into the frame.
 */
package com.garderia.everythingforminecraftandroid.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.garderia.android.BaseActivity;
import com.garderia.android.ToolbarHelper;
import com.garderia.everythingforminecraftandroid.fragment.UpgradeFragment;

import me.jallarix.skinsforminecraftpe.R;

public class UpgradeAccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);
        ToolbarHelper toolbarHelper = new ToolbarHelper(this, findViewById(R.id.toolbar), true);
        toolbarHelper.setup();
        toolbarHelper.setTitle(getString(R.string.upgrade_account_activity_title));
        UpgradeFragment fragment = UpgradeFragment.newInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout_fragment, fragment);
        // commitAllowingStateLoss does not throw if state was already saved, but the transaction
        // can be lost on restore. Each onCreate replaces the frame with a fresh fragment.
        fragmentTransaction.commitAllowingStateLoss();
    }

}
