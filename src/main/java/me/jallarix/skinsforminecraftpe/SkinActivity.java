package me.jallarix.skinsforminecraftpe;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import me.jallarix.skinsforminecraftpe.fragments.RelatedFragment;
import me.jallarix.skinsforminecraftpe.fragments.SkinFragment;

/**
 * One skin: its details and actions (SkinFragment) above its related skins (RelatedFragment).
 * Started with the extras "id" and "name", and "owns_skin" for the user's own submission.
 */
public class SkinActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skin_details_activity);

        new NavigationDrawerHelper(this).setupToolbar();

        // After a restart the fragment manager brings both fragments back itself.
        if (savedInstanceState == null) {
            int id = getIntent().getIntExtra("id", 0);

            Bundle skinArguments = new Bundle();
            skinArguments.putInt("id", id);
            skinArguments.putBoolean(SkinFragment.ownsSkinKey, getIntent().getBooleanExtra(SkinFragment.ownsSkinKey, false));
            skinArguments.putBoolean(SkinFragment.sharedSkinKey, getIntent().getBooleanExtra(SkinFragment.sharedSkinKey, false));
            SkinFragment skinFragment = new SkinFragment();
            skinFragment.setArguments(skinArguments);

            Bundle relatedArguments = new Bundle();
            relatedArguments.putInt("id", id);
            RelatedFragment relatedFragment = new RelatedFragment();
            relatedFragment.setArguments(relatedArguments);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.skin_activity_linear_layout_fragment, skinFragment)
                    .add(R.id.skin_activity_linear_layout_related, relatedFragment)
                    .commit();
        }
    }
}
