/*
 * Shows one skin's detail screen and acts as the view for a SkinPresenter. The presenter comes
 * from the launching intent, and the base DetailActivity keeps it. Button taps go through
 * runAction to the presenter. The presenter calls back into the show, hide, dialog and open
 * methods here to update the screen, start installs, share, or move on to other screens. Banner
 * and interstitial ads run through Appodeal, and their callbacks are passed on to the same
 * presenter. The "Similar" and "More by" sections stay hidden until the presenter supplies their
 * skins.
 */
package com.garderia.everythingforminecraftandroid.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.InterstitialCallbacks;
import com.bumptech.glide.Glide;
import com.garderia.android.ShareIntent;
import com.garderia.android.ToolbarHelper;
import com.garderia.everythingforminecraftandroid.adapter.SkinListAdapter;
import com.garderia.everythingforminecraftandroid.logging.Logger;
import com.garderia.android.Presenter;
import com.garderia.everythingforminecraftandroid.presenter.SkinPresenter;
import com.garderia.everythingforminecraftandroid.model.Skin;
import com.garderia.everythingforminecraftandroid.model.SkinStatus;
import com.garderia.everythingforminecraftandroid.model.User;

import java.util.Arrays;

import me.jallarix.skinsforminecraftpe.App;
import me.jallarix.skinsforminecraftpe.R;
import me.jallarix.skinsforminecraftpe.SkinTypeSelectionActivity;

public class SkinActivity extends DetailActivity<Skin> {

    private static final Logger logger = Logger.getLogger(SkinActivity.class);

    private ToolbarHelper toolbarHelper;
    /**
     * Set by showInstallProgress and dismissed by hideInstallProgress. Each show call replaces the
     * stored reference, so only the latest dialog is held.
     */
    private ProgressDialog progressDialog;
    /**
     * Read by onCreateOptionsMenu to decide whether the edit item is visible. It starts false, so
     * the edit action stays hidden until the presenter calls enableEditing.
     */
    private boolean editMode = false;

    /**
     * The create methods build a new SkinPresenter. The get methods return the one the base class
     * stored, so both pairs refer to the same presenter.
     */
    @Override
    public Presenter createDetailPresenter() {
        return createSkinPresenter();
    }

    @Override
    public Presenter getDetailPresenter() {
        return getSkinPresenter();
    }

    @Override
    public Presenter createPresenter() {
        return createSkinPresenter();
    }

    @Override
    public Presenter getPresenter() {
        // This goes through getSkinPresenter to super.getDetailPresenter, so getPresenter and
        // getDetailPresenter return the same instance.
        return getSkinPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skin_activity);
        toolbarHelper = new ToolbarHelper(this, findViewById(R.id.toolbar), true);
        toolbarHelper.setup();
    }

    /**
     * A parcelable "skin" extra takes priority. Without it, the presenter loads by the "skinId"
     * string, for example from a shared link. "wasSkinShared" defaults to false when absent.
     * openSkin always sets "skin", so navigation inside the app takes the first branch.
     */
    public SkinPresenter createSkinPresenter() {
        Intent intent = getIntent();
        if (intent.hasExtra("skin")) {
            return new SkinPresenter(App.getInstance(), this, (Skin) intent.getParcelableExtra("skin"), intent.getBooleanExtra("wasSkinShared", false));
        } else {
            return new SkinPresenter(App.getInstance(), this, intent.getStringExtra("skinId"), intent.getBooleanExtra("wasSkinShared", false));
        }
    }

    public SkinPresenter getSkinPresenter() {
        // The cast holds only while the base class stored the presenter from
        // createDetailPresenter. Any other type would throw ClassCastException.
        return (SkinPresenter) super.getDetailPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Appodeal is told to resume banner ads each time the screen returns to the foreground.
        Appodeal.onResume(this, Appodeal.BANNER);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner is destroyed after the base teardown, when the activity goes away.
        Appodeal.destroy(Appodeal.BANNER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code, permissions and grant results are all ignored. The presenter is only
        // told that a permission result arrived.
        getSkinPresenter().onPermissionsResult();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_share, menu);
        // Share visibility comes from the base canShare and edit visibility from editMode.
        // enableEditing and disableEditing call invalidateOptionsMenu so that this method runs
        // again with the new flag.
        menu.findItem(R.id.action_share).setVisible(canShare());
        menu.findItem(R.id.action_edit).setVisible(editMode);
        return true;
    }

    public void enableEditing() {
        editMode = true;
        invalidateOptionsMenu();
    }

    public void disableEditing() {
        editMode = false;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the edit item is handled here. Share and every other item fall through to the base
        // class.
        if(item.getItemId() == R.id.action_edit) {
            getSkinPresenter().onEditRequested();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void showNotReviewedWarning() {
        Toast.makeText(this, R.string.skin_not_reviewed_warning, Toast.LENGTH_LONG).show();
    }

    @Override
    public Button getInstallButton() {
        return findViewById(R.id.button_install);
    }

    @Override
    public Button getCancelButton() {
        return findViewById(R.id.button_cancel);
    }

    @Override
    public Button getLikeButton() {
        return findViewById(R.id.button_like);
    }

    @Override
    public String getInstallingMessage() {
        return getString(R.string.skin_activity_installing_skin);
    }

    @Override
    public Button getRetryButton() {
        return findViewById(R.id.button_error_retry);
    }

    @Override
    public View getProgressBar() {
        return findViewById(R.id.progress_bar);
    }

    @Override
    public View getContentView() {
        return findViewById(R.id.linear_layout_content);
    }

    @Override
    public View getErrorView() {
        return findViewById(R.id.linear_layout_error);
    }

    /**
     * Each request method wraps its presenter call in the base runAction instead of calling the
     * presenter directly.
     */
    public void onInstallRequested() {
        runAction(new Runnable() {
            @Override
            public void run() {
                getSkinPresenter().onInstallRequested();
            }
        });
    }

    public void onCancelRequested() {
        runAction(new Runnable() {
            @Override
            public void run() {
                getSkinPresenter().onCancelRequested();
            }
        });
    }

    public void onLikeRequested() {
        runAction(new Runnable() {
            @Override
            public void run() {
                getSkinPresenter().onLikeRequested();
            }
        });
    }

    public void onRetryRequested() {
        runAction(new Runnable() {
            @Override
            public void run() {
                getSkinPresenter().onRetryRequested();
            }
        });
    }

    /**
     * Builds a fresh adapter whose clicks return to the presenter as a similar-skin selection. It
     * passes 2.5f when the installed-warning flag is set and 1.5f otherwise. A null array fails in
     * Arrays.asList.
     */
    public void showSimilarSkins(Skin[] similarSkins, boolean showMinecraftInstalledWarning) {
        RecyclerView skinList = findViewById(R.id.recycler_view_similar_skins);
        SkinListAdapter skinListAdapter = new SkinListAdapter(this, Arrays.asList(similarSkins),
                new SkinListAdapter.OnSkinClickListener() {
            @Override
            public void onSkinClick(Skin skin) {
                getSkinPresenter().onSimilarSkinSelected(skin);
            }
        }, showMinecraftInstalledWarning ? 2.5f : 1.5f, true);
        // swapAdapter with true clears the views of any earlier adapter, so calling this again
        // shows only the new list.
        skinList.swapAdapter(skinListAdapter, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false);
        skinList.setLayoutManager(layoutManager);
        // The section is made visible only after its list is filled.
        findViewById(R.id.linear_layout_similar).setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors showSimilarSkins for the "More by" list. Clicks are reported as more-by selections,
     * and its own section is revealed.
     */
    public void showMoreBySkins(Skin[] moreBySkins, boolean showMinecraftInstalledWarning) {
        RecyclerView skinList = findViewById(R.id.recycler_view_more_by_skins);
        SkinListAdapter skinListAdapter = new SkinListAdapter(this, Arrays.asList(moreBySkins),
                new SkinListAdapter.OnSkinClickListener() {
            @Override
            public void onSkinClick(Skin skin) {
                getSkinPresenter().onMoreBySkinSelected(skin);
            }
        }, showMinecraftInstalledWarning ? 2.5f : 1.5f, true);
        skinList.swapAdapter(skinListAdapter, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false);
        skinList.setLayoutManager(layoutManager);
        findViewById(R.id.linear_layout_more_by).setVisibility(View.VISIBLE);
    }

    @Override
    public void showTitle(String title) {
        toolbarHelper.setTitle(title);
    }

    @Override
    public void showContent(Skin skin, User user, boolean minecraftInstalled) {
        super.showContent(skin, user, minecraftInstalled);
        // The base content is shown first. The rejected dialog appears only when the skin is
        // REJECTED and Minecraft is installed, so a rejected skin with Minecraft absent shows no
        // dialog.
        if(skin.getStatus() == SkinStatus.REJECTED && minecraftInstalled) {
            showRejectedWarning();
        }
    }

    @Override
    public void showPreview(Skin skin) {
        String skinPreviewUrl = skin.getPreviewUrl();
        ImageView imageView = findViewById(R.id.image_view_preview);
        // Glide loads the preview URL asynchronously and fills the image view when it arrives.
        Glide.with(this).load(skinPreviewUrl).into(imageView);
    }

    private void showRejectedWarning() {
        showMessageDialog(getString(R.string.skin_activity_rejected_title),
                getString(R.string.skin_activity_rejected_description),
                getString(R.string.okay));
    }

    public void showSkinRemovedMessage() {
        showMessage(getString(R.string.skin_activity_skin_removed));
    }

    public void showInstallProgress() {
        progressDialog = showProgressDialog(getString(R.string.skin_activity_installing_skin));
    }

    public void hideInstallProgress() {
        dismissProgressDialog(progressDialog);
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Only "yes" notifies the presenter,
     * and "no" just closes it.
     */
    public void showMinecraftNotInstalledDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.skin_activity_minecraft_not_installed_title))
                .setMessage(getString(R.string.skin_activity_minecraft_not_installed_message))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getSkinPresenter().onMinecraftNotInstalledConfirmed();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Do nothing
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Same pattern as the not-installed dialog. Only "yes" reaches the presenter, through
     * onVersionNotSupportedConfirmed.
     */
    public void showMinecraftVersionNotSupportedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.skin_activity_minecraft_version_not_supported_title))
                .setMessage(getString(R.string.skin_activity_minecraft_version_not_supported_message))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getSkinPresenter().onVersionNotSupportedConfirmed();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Do nothing
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * The banner view id is set before show so Appodeal knows which layout view to fill. Failed,
     * shown and clicked events go to the presenter, while loaded and expired are ignored.
     */
    public void showBannerAd() {
        Appodeal.setBannerViewId(R.id.banner_view);
        Appodeal.show(this, Appodeal.BANNER_VIEW);
        Appodeal.setBannerCallbacks(new BannerCallbacks() {
            @Override
            public void onBannerLoaded(int i, boolean b) {
                // Do nothing
            }

            @Override
            public void onBannerFailedToLoad() {
                getSkinPresenter().onBannerFailedToLoad();
            }

            @Override
            public void onBannerShown() {
                getSkinPresenter().onBannerShown();
            }

            @Override
            public void onBannerClicked() {
                getSkinPresenter().onBannerClicked();
            }

            @Override
            public void onBannerExpired() {
                // Do nothing
            }
        });
    }

    public boolean canShowInterstitialAd() {
        return Appodeal.canShow(Appodeal.INTERSTITIAL);
    }

    /**
     * The callbacks are registered before show so events from this display reach the presenter.
     * Loaded and expired are ignored, and the other four are forwarded.
     */
    public void showInterstitialAd() {
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean b) {
                // Do nothing
            }

            @Override
            public void onInterstitialFailedToLoad() {
                getSkinPresenter().onInterstitialFailedToLoad();
            }

            @Override
            public void onInterstitialShown() {
                getSkinPresenter().onInterstitialShown();
            }

            @Override
            public void onInterstitialClicked() {
                getSkinPresenter().onInterstitialClicked();
            }

            @Override
            public void onInterstitialClosed() {
                getSkinPresenter().onInterstitialClosed();
            }

            @Override
            public void onInterstitialExpired() {
                // Do nothing
            }
        });
        Appodeal.show(this, Appodeal.INTERSTITIAL);
    }

    /**
     * Starts another SkinActivity on top of this one with the parcelable skin. That lets the new
     * screen skip the lookup by id.
     */
    public void openSkin(Skin skin) {
        Intent intent = new Intent(this, SkinActivity.class);
        intent.putExtra("skin", skin);
        startActivity(intent);
    }

    public void shareSkin(Skin skin) {
        // The share text is the formatted string filled with the skin's name and share link.
        startActivity(new ShareIntent(getString(R.string.skin_share_text,
                skin.getName(), skin.getShareLink())));
    }

    /**
     * Passes the cached skin file path under the "image file" key.
     */
    public void openSkinTypeSelection(String cachedSkinPath) {
        Intent intent = new Intent(this, SkinTypeSelectionActivity.class);
        intent.putExtra("image file", cachedSkinPath);
        startActivity(intent);
    }

    /**
     * The "no Minecraft" toast is built up front. It is shown directly when the package has no
     * launch intent, or handed to startActivityOrShowToast for the base class to use.
     */
    public void launchMinecraft() {
        Intent launchIntent = getPackageManager()
                .getLaunchIntentForPackage("com.mojang.minecraftpe");
        Toast noMinecraft = Toast.makeText(this, getString(R.string.no_minecraft),
                Toast.LENGTH_LONG);
        if (launchIntent != null) {
            // Opens Minecraft in a new task, and the multiple-task flag allows a separate task
            // even if one already exists.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivityOrShowToast(launchIntent, noMinecraft);
        } else {
            noMinecraft.show();
        }
    }

    /**
     * Opens the Minecraft app link with ACTION_VIEW, handing a "no browser" toast to
     * startActivityOrShowToast.
     */
    public void openMinecraftAppLink() {
        Toast noBrowser = Toast.makeText(this, getString(R.string.no_browser),
                Toast.LENGTH_LONG);
        startActivityOrShowToast(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.minecraft_app_link))),
                noBrowser);
    }

}
