package com.garderia.everythingforminecraftandroid.activity;

import android.view.View;

import com.garderia.android.MvpActivity;

import me.jallarix.skinsforminecraftpe.R;

/**
 * The launcher screen. Its presenter shows the first-time screen on the first launch and opens
 * the app's main screen at once on later ones; the subclass keeps the flag and opens that screen.
 */
public abstract class BaseFirstTimeActivity extends MvpActivity {

    public abstract boolean isFirstTime();

    public abstract void clearFirstTime();

    public abstract void openSkins();

    public void showFirstTime(View.OnClickListener startListener) {
        setContentView(R.layout.first_time_activity);
        findViewById(R.id.first_time_activity_button_start).setOnClickListener(startListener);
    }
}
