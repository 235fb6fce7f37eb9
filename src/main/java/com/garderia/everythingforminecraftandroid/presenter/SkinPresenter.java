/*
 * onCreate records an open event and loads on an io thread: the skin (unless one was passed in),
 * its owner and the owner's other skins when there is an owner, and similar skins. onLoaded then
 * hands everything to the activity on the main thread. The loaded skin, its owner and whether the
 * game is installed are kept in fields that later actions read. When only an id was given, skin
 * stays null until a load succeeds. Install, like, cancel and edit run their server or file work
 * through run, which registers the subscription on the activity and reports any failure with one
 * dialog.
 */
package com.garderia.everythingforminecraftandroid.presenter;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.garderia.android.Presenter;
import com.garderia.everythingforminecraftandroid.activity.DetailActivity;
import com.garderia.everythingforminecraftandroid.activity.SkinActivity;
import com.garderia.everythingforminecraftandroid.api.UserApi;
import com.garderia.everythingforminecraftandroid.logging.Logger;
import com.garderia.everythingforminecraftandroid.model.Skin;
import com.garderia.everythingforminecraftandroid.model.SkinStatus;
import com.garderia.everythingforminecraftandroid.model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import me.jallarix.http.UrlFileSaver;
import me.jallarix.skinsforminecraftpe.App;
import me.jallarix.skinsforminecraftpe.R;
import me.jallarix.skinsforminecraftpe.util.NetworkUtils;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Loads a skin, its owner and the two related lists from the skin server (skins_jsonapi), and
 * carries out install, like, cancel, share and edit for SkinActivity.
 */
public class SkinPresenter extends Presenter<SkinActivity> implements DetailActivity.OnShareListener {

    private static final Logger logger = Logger.getLogger(SkinPresenter.class);
    /**
     * Package name used with PackageManager to detect the game and read its version name.
     */
    private static final String MINECRAFT_PACKAGE = "com.mojang.minecraftpe";
    /** The game reads custom.png as the player's skin from this version on. */
    private static final int[] MIN_MINECRAFT_VERSION = {0, 11, 0};
    /**
     * Request code passed with the storage permission prompt in onInstallRequested.
     */
    private static final int STORAGE_PERMISSION_REQUEST = 1;

    private final App app;
    private final String skinId;
    /**
     * Only decides which open event onCreate records.
     */
    private final boolean wasSkinShared;
    private Skin skin;
    private User owner;
    /**
     * Set in onLoaded and reused when a like redraws the content.
     */
    private boolean minecraftInstalled;

    /**
     * Delegates to the id constructor, then keeps the given skin so load shows it without fetching
     * by id.
     */
    public SkinPresenter(App app, SkinActivity view, Skin skin, boolean wasSkinShared) {
        this(app, view, skin.getId(), wasSkinShared);
        this.skin = skin;
    }

    public SkinPresenter(App app, SkinActivity view, String skinId, boolean wasSkinShared) {
        this.app = app;
        this.view = view;
        this.skinId = skinId;
        this.wasSkinShared = wasSkinShared;
    }

    @Override
    public void onCreate() {
        app.getEventTracker().track(wasSkinShared ? "skin_opened_from_share" : "skin_opened");
        load();
    }

    /**
     * Holds the results of one background load so they reach the main thread together. owner and
     * moreBy stay null for a skin without an owner.
     */
    private static class Loaded {
        Skin skin;
        User owner;
        Skin[] similar, moreBy;
    }

    /** A parcelled skin is shown as it came; otherwise it is fetched by id. */
    private void load() {
        // Copied into a final local for the callable running on the io thread. On retry it is the
        // passed-in skin or null, because only a successful onLoaded sets the field.
        final Skin known = skin;
        view.addSubscription(Observable.fromCallable(new Callable<Loaded>() {
            @Override
            public Loaded call() throws Exception {
                Loaded loaded = new Loaded();
                // The requests run one after another on a single io thread: the skin, then the
                // owner and moreBy, then similar. A failure at any step fails the whole load, and
                // only the error view is shown.
                loaded.skin = known != null ? known
                        : Skin.fromJson(new JSONObject(request("GET", "/skins/" + Uri.encode(skinId))));
                // Uri.encode escapes "/" and other reserved characters, so each id stays a single
                // path segment.
                String path = "/skins/" + Uri.encode(loaded.skin.getId());
                if (loaded.skin.hasOwner()) {
                    loaded.owner = User.fromJson(new JSONObject(
                            request("GET", "/users/" + Uri.encode(loaded.skin.getOwnersId()))));
                    loaded.moreBy = readSkins(request("GET", path + "/moreBy"));
                }
                loaded.similar = readSkins(request("GET", path + "/similar"));
                return loaded;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<Loaded>() {
                    @Override
                    public void call(Loaded loaded) {
                        onLoaded(loaded);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logger.error(throwable);
                        view.showError();
                    }
                }));
    }

    private void onLoaded(Loaded loaded) {
        skin = loaded.skin;
        owner = loaded.owner;
        // Checked on every load, so a game installed after a failed load is noticed on retry.
        minecraftInstalled = getMinecraftPackage() != null;
        view.showTitle(skin.getName());
        view.showContent(skin, owner, minecraftInstalled);
        view.showSimilarSkins(loaded.similar, !minecraftInstalled);
        if (loaded.moreBy != null) {
            view.showMoreBySkins(loaded.moreBy, !minecraftInstalled);
        }
        if (skin.getStatus() == SkinStatus.PENDING) {
            view.showNotReviewedWarning();
        }
        if (isSignedInOwner()) {
            view.enableEditing();
        } else {
            view.disableEditing();
        }
        view.showBannerAd();
    }

    /**
     * True only for a skin that has an owner whose id equals the signed-in user's uid. A skin
     * without an owner is never editable.
     */
    private boolean isSignedInOwner() {
        return skin.hasOwner() && app.isSignedIn()
                && skin.getOwnersId().equals(app.getCurrentUser().getUid());
    }

    /**
     * Repeats the whole load, including the fetch by id when no skin has loaded yet.
     */
    public void onRetryRequested() {
        view.showProgress();
        load();
    }

    /**
     * Checks run in order: game present, version supported, storage permission. install runs only
     * when all pass; otherwise the matching dialog or the permission prompt appears.
     */
    public void onInstallRequested() {
        PackageInfo minecraft = getMinecraftPackage();
        if (minecraft == null) {
            view.showMinecraftNotInstalledDialog();
        } else if (!isVersionSupported(minecraft.versionName)) {
            view.showMinecraftVersionNotSupportedDialog();
        } else if (hasStoragePermission()) {
            install();
        } else {
            ActivityCompat.requestPermissions(view,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST);
        }
    }

    /** Only install asks for a permission, so a granted result carries on with it. */
    public void onPermissionsResult() {
        // A denied permission does nothing here, so the install simply does not happen.
        if (hasStoragePermission()) {
            install();
        }
    }

    /** Writes the skin PNG where the game reads it, then shows an interstitial or starts the game. */
    private void install() {
        view.showInstallProgress();
        final String link = skin.getLink();
        run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The PNG goes to games/com.mojang/minecraftpe/custom.png under external storage.
                // mkdirs makes any missing folders first.
                File folder = new File(Environment.getExternalStorageDirectory(),
                        "games" + File.separator + "com.mojang" + File.separator + "minecraftpe");
                folder.mkdirs();
                save(link, new File(folder, "custom.png"));
                return link;
            }
        }, new Action1<Object>() {
            @Override
            public void call(Object o) {
                view.hideInstallProgress();
                app.getEventTracker().track("skin_installed");
                // When an interstitial is shown, the game starts later from onInterstitialClosed
                // instead of here.
                if (view.canShowInterstitialAd()) {
                    view.showInterstitialAd();
                } else {
                    view.launchMinecraft();
                }
            }
        });
    }

    public void onMinecraftNotInstalledConfirmed() {
        view.openMinecraftAppLink();
    }

    public void onVersionNotSupportedConfirmed() {
        view.openMinecraftAppLink();
    }

    public void onLikeRequested() {
        // The server answers with the updated skin, which replaces the field and is redrawn with
        // the known owner and install state.
        final String path = "/skins/" + Uri.encode(skin.getId()) + "/like";
        run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return Skin.fromJson(new JSONObject(request("POST", path)));
            }
        }, new Action1<Object>() {
            @Override
            public void call(Object liked) {
                skin = (Skin) liked;
                view.showContent(skin, owner, minecraftInstalled);
            }
        });
    }

    /** Removes the signed-in owner's pending skin from the server. */
    public void onCancelRequested() {
        // Needs a signed-in user, because the current uid is read here on the calling thread. The
        // uid is encoded into the query string.
        final String path = "/skins/" + Uri.encode(skin.getId()) + "/cancel?uid="
                + Uri.encode(app.getCurrentUser().getUid());
        run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return request("POST", path);
            }
        }, new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Only success shows the removal message and finishes the activity. A failure goes
                // to run's dialog, and the screen stays open.
                view.showSkinRemovedMessage();
                view.finish();
            }
        });
    }

    @Override
    public void onShareRequested() {
        app.getEventTracker().track("skin_shared");
        view.shareSkin(skin);
    }

    /** Downloads the skin to the cache and opens it in the editor. */
    public void onEditRequested() {
        final String link = skin.getLink();
        // The cache file name depends only on the skin id, so editing the same skin again writes
        // to the same file.
        final File cached = new File(app.getCacheDir(), "skin-" + skin.getId() + ".png");
        run(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                save(link, cached);
                return cached;
            }
        }, new Action1<Object>() {
            @Override
            public void call(Object o) {
                view.openSkinTypeSelection(cached.getAbsolutePath());
            }
        });
    }

    public void onSimilarSkinSelected(Skin selected) {
        view.openSkin(selected);
    }

    public void onMoreBySkinSelected(Skin selected) {
        view.openSkin(selected);
    }

    public void onBannerFailedToLoad() {
        app.getEventTracker().track("skin_banner_failed");
    }

    public void onBannerShown() {
        app.getEventTracker().track("skin_banner_shown");
    }

    public void onBannerClicked() {
        app.getEventTracker().track("skin_banner_clicked");
    }

    public void onInterstitialFailedToLoad() {
        app.getEventTracker().track("skin_interstitial_failed");
    }

    public void onInterstitialShown() {
        app.getEventTracker().track("skin_interstitial_shown");
    }

    public void onInterstitialClicked() {
        app.getEventTracker().track("skin_interstitial_clicked");
    }

    /** The interstitial follows an install, so the game starts once it is closed. */
    public void onInterstitialClosed() {
        app.getEventTracker().track("skin_interstitial_closed");
        view.launchMinecraft();
    }

    /**
     * Returns null when the package is not installed, and each caller treats null as the game
     * being missing.
     */
    private PackageInfo getMinecraftPackage() {
        try {
            return app.getPackageManager().getPackageInfo(MINECRAFT_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Compares the leading numbers of a version name such as "0.10.5" or "1.2.13.60". */
    static boolean isVersionSupported(String versionName) {
        if (versionName == null) {
            return false;
        }
        String[] parts = versionName.split("\\.");
        for (int i = 0; i < MIN_MINECRAFT_VERSION.length; i++) {
            String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
            int part = digits.isEmpty() ? 0 : Integer.parseInt(digits);
            if (part != MIN_MINECRAFT_VERSION[i]) {
                return part > MIN_MINECRAFT_VERSION[i];
            }
        }
        // All three parts equal the minimum, and the exact minimum counts as supported.
        return true;
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(view, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Runs work off the main thread; a failure hides the install progress and shows an error dialog. */
    private void run(Callable<Object> work, Action1<Object> done) {
        // Every action through run shares this failure handling: log the error, hide the install
        // progress even when none was showing, and show a dialog. The dialog text depends on
        // whether the device is online at the moment of failure.
        view.addSubscription(Observable.fromCallable(work)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logger.error(throwable);
                        view.hideInstallProgress();
                        view.showMessageDialog(view.getString(R.string.error_unexpected_title),
                                view.getString(NetworkUtils.isOnline(view)
                                        ? R.string.error_unexpected_description
                                        : R.string.error_offline_description),
                                view.getString(R.string.okay));
                    }
                }));
    }

    /**
     * Keeps the server's order. An element that is not a JSON object throws, which fails the
     * caller's whole load.
     */
    private static Skin[] readSkins(String json) throws Exception {
        JSONArray array = new JSONArray(json);
        Skin[] skins = new Skin[array.length()];
        for (int i = 0; i < skins.length; i++) {
            skins[i] = Skin.fromJson(array.getJSONObject(i));
        }
        return skins;
    }

    private String request(String method, String path) throws Exception {
        // Only the method choice reaches UserApi.fetch: "POST" passes an empty string, and any
        // other method passes null. The method name itself is not sent.
        return UserApi.fetch(app, path, "POST".equals(method) ? "" : null);
    }

    private static void save(String url, File file) throws IOException {
        // UrlFileSaver reports failure by returning false. That is turned into an IOException, so
        // run's error handler shows the dialog.
        if (!new UrlFileSaver(url).save(file)) {
            throw new IOException("Saving " + url + " failed");
        }
    }
}
