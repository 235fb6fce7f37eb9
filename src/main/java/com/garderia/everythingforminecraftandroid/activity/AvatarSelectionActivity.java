/*
 * Shows a grid of avatar images and returns the one the user taps to the screen that started it.
 * loadAvatars builds a callback, and setupRecycler passes it to an AvatarAdapter over
 * User.AVATAR_URLS, so each tap runs the callback with that URL. A premium pick, made without
 * premium avatars owned, opens PurchasesActivity instead. Any other pick goes back with RESULT_OK
 * and the screen closes.
 */
package com.garderia.everythingforminecraftandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garderia.android.BaseActivity;
import com.garderia.android.ToolbarHelper;
import com.garderia.everythingforminecraftandroid.adapter.AvatarAdapter;
import com.garderia.everythingforminecraftandroid.model.Callback;
import com.garderia.everythingforminecraftandroid.model.User;

import me.jallarix.skinsforminecraftpe.App;
import me.jallarix.skinsforminecraftpe.R;

public class AvatarSelectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avatar_selection_activity);

        ToolbarHelper helper = new ToolbarHelper(this, findViewById(R.id.toolbar), true);
        helper.setup();
        helper.setTitle(getString(R.string.avatar_selection_activity_title));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so coming back from PurchasesActivity rebuilds the grid with a
        // new adapter and callback.
        loadAvatars();
    }

    private void loadAvatars() {
        setupRecycler(new Callback<String>() {
            @Override
            public void onResult(String avatarUrl) {
                // premium avatars need a purchase first
                if (avatarUrl.matches(".*/-.+\\.png") && !App.getInstance().hasPremiumAvatars()) {
                    // The pattern matches a URL whose last path part starts with a dash and ends
                    // in .png, such as ".../-a.png" but not ".../a.png". This branch leaves the
                    // selection screen open behind PurchasesActivity.
                    Intent purchasesIntent = new Intent(
                            AvatarSelectionActivity.this, PurchasesActivity.class
                    );
                    startActivity(purchasesIntent);
                } else {
                    Intent data = new Intent();
                    // The caller reads the URL back under this exact key.
                    data.putExtra("avatar link", avatarUrl);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    private void setupRecycler(Callback<String> callback) {
        RecyclerView recyclerView = findViewById(
                R.id.avatar_selection_activity_select_recycler_view_avatars
        );

        // 160 is the standard dpi
        int avatarsPerRow = Math.max(1, (int) Math.floor((160 *
                getResources().getDisplayMetrics().density) / 150));

        // The column count is density times 160 divided by 150, floored, with a minimum of one.
        // Density 2.0 gives 320/150 = 2.13, so 2 columns. Density 0.75 gives 0.8, which floors to
        // 0 and is raised to 1.
        recyclerView.setLayoutManager(new GridLayoutManager(
                this, avatarsPerRow
        ));
        recyclerView.setAdapter(new AvatarAdapter(
                User.AVATAR_URLS, callback, getLayoutInflater(),
                Glide.with(this)
        ));
    }

}
