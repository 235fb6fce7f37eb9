package me.jallarix.skinsforminecraftpe;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import me.jallarix.skinsforminecraftpe.fragments.SubmitFormFragment;

/**
 * Hosts the submit form. When started with "netFile" (the edited skin's path), the form starts
 * with that file picked.
 */
public class SubmitActivity extends AppCompatActivity {

    private SubmitFormFragment formFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_activity);
        new NavigationDrawerHelper(this).setupToolbar();
        formFragment = new SubmitFormFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.submit_activity_linear_layout_fragment, formFragment)
                .commit();
    }

    /**
     * The form's views exist from onStart on; this runs once after it.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String netFile = getIntent().getStringExtra("netFile");
        if (netFile != null) {
            formFragment.onImageSelected(netFile);
        }
    }
}
