/*
 * Hosts a SignInFragment in the shared fragment layout under a toolbar titled for sign-in. The
 * fragment is added only on first creation.
 */
package com.garderia.everythingforminecraftandroid.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.garderia.android.BaseActivity;
import com.garderia.android.ToolbarHelper;
import com.garderia.everythingforminecraftandroid.fragment.SignInFragment;

import me.jallarix.skinsforminecraftpe.R;

public class SignInActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);

        ToolbarHelper toolbarHelper = new ToolbarHelper(this, findViewById(R.id.toolbar), true);
        toolbarHelper.setup();
        toolbarHelper.setTitle(getString(R.string.sign_in_activity_title));

        // A rebuilt screen keeps the restored fragment, with what was typed.
        if (savedInstanceState != null) {
            return;
        }

        SignInFragment fragment = SignInFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout_fragment, fragment);
        // This commit is scheduled to run later, not at once. Allowing state loss keeps it from
        // throwing if state is already saved.
        transaction.commitAllowingStateLoss();
    }

}
