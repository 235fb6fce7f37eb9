package com.garderia.skinsforminecraftpeandroid.presenter;

import android.view.View;

import com.garderia.android.Presenter;
import com.garderia.everythingforminecraftandroid.activity.BaseFirstTimeActivity;

/**
 * First launch: shows the first-time screen, whose start button clears the flag and opens the
 * skins. Later launches open the skins at once. The first-time screen closes behind the skins.
 */
public class FirstTimePresenter extends Presenter<BaseFirstTimeActivity> {

    public static FirstTimePresenter create() {
        return new FirstTimePresenter();
    }

    @Override
    public void onCreate() {
        if (view.isFirstTime()) {
            view.showFirstTime(new StartClickListener());
        } else {
            openSkins();
        }
    }

    void start() {
        view.clearFirstTime();
        openSkins();
    }

    private void openSkins() {
        view.openSkins();
        view.finish();
    }

    class StartClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            start();
        }
    }
}
