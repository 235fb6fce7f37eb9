package me.jallarix.skinsforminecraftpe;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The help text on how to use a skin in the game, under the drawer's "Help" title.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);

        new NavigationDrawerHelper(this).setupToolbar();
    }
}
