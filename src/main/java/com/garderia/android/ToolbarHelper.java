package com.garderia.android;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Makes a screen's toolbar its action bar, with an up arrow that goes back when asked for.
 */
public class ToolbarHelper {

    private final AppCompatActivity activity;
    private final Toolbar toolbar;
    private final boolean showUp;

    public ToolbarHelper(AppCompatActivity activity, Toolbar toolbar, boolean showUp) {
        this.activity = activity;
        this.toolbar = toolbar;
        this.showUp = showUp;
    }

    public void setup() {
        activity.setSupportActionBar(toolbar);
        // A title set on the action bar here keeps the activity label, which is applied once the
        // screen has started, from replacing a title that the screen sets afterwards.
        activity.getSupportActionBar().setTitle(activity.getTitle());
        if (showUp) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
    }

    public void setTitle(String title) {
        activity.getSupportActionBar().setTitle(title);
    }
}
