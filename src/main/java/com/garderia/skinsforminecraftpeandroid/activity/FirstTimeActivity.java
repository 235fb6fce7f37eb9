/*
 * Runs the first-run screen on top of the shared first-time base activity. The first-time flag
 * lives in the App singleton and is read and cleared here, the toolbar is hidden, and openSkins
 * moves on to SkinsActivity.
 */
package com.garderia.skinsforminecraftpeandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garderia.everythingforminecraftandroid.activity.BaseFirstTimeActivity;
import com.garderia.android.Presenter;
import com.garderia.skinsforminecraftpeandroid.presenter.FirstTimePresenter;

import me.jallarix.skinsforminecraftpe.App;
import me.jallarix.skinsforminecraftpe.R;
import me.jallarix.skinsforminecraftpe.SkinsActivity;

public class FirstTimeActivity extends BaseFirstTimeActivity {

    @Override
    public Presenter createPresenter() {
        // The presenter always comes from createFirstTimePresenter().
        return createFirstTimePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        View toolbar = findViewById(R.id.toolbar);

        // The layout may have no toolbar view, so it is hidden only when found.
        if (toolbar != null) {

            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isFirstTime() {

        return App.getInstance().isFirstTime();
    }

    @Override
    public void clearFirstTime() {

        App.getInstance().setFirstTime(false);
    }

    public FirstTimePresenter createFirstTimePresenter() {

        return FirstTimePresenter.create();
    }

    @Override
    public void openSkins() {

        Intent intent = new Intent(this, SkinsActivity.class);

        // CLEAR_TOP finishes activities above an existing SkinsActivity in the task instead of
        // stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent data = getIntent();

        if (data != null) {

            // Forwards the data URI that opened this screen, possibly null, so SkinsActivity
            // receives it.
            intent.setData(data.getData());
        }

        startActivity(intent);
    }
}
