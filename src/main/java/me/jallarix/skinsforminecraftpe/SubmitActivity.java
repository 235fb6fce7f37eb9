package me.jallarix.skinsforminecraftpe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import me.jallarix.skinsforminecraftpe.fragments.SubmitFormFragment;

/**
 * Hosts the submit form. When started with "netFile" (the edited skin's path), the form starts
 * with that file picked.
 */
public class SubmitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_activity);
        new NavigationDrawerHelper(this).setupToolbar();
        // A rebuilt screen keeps the fragment that was shown: the form, or the upload in progress.
        if (savedInstanceState != null) {
            return;
        }
        SubmitFormFragment formFragment = new SubmitFormFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.submit_activity_linear_layout_fragment, formFragment)
                .commit();
    }

    /**
     * The form's views exist from onStart on; this runs once after it. A rebuilt form is handed the
     * file again, since its preview is not kept.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String netFile = getIntent().getStringExtra("netFile");
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.submit_activity_linear_layout_fragment);
        if (netFile != null && shown instanceof SubmitFormFragment) {
            ((SubmitFormFragment) shown).onImageSelected(netFile);
        }
    }
}
