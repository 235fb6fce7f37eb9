/*
 * Runs SkinActivity against a new SkinServer per test. It covers showing a skin with its related
 * lists; the failure, retry, pending and rejected branches; writing the skin into the game's
 * folder; the checks made before installing; liking; sharing; and an owner cancelling or editing a
 * skin. Helpers register the game package with Robolectric's package manager, read event names
 * logged under the EventTracker tag, and lay out a RecyclerView so its rows exist to be read.
 * start waits until either the content view or the error view is visible, so each test begins
 * after a load has ended one way or the other.
 */
package com.garderia.everythingforminecraftandroid.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garderia.everythingforminecraftandroid.model.Skin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import me.jallarix.skinsforminecraftpe.App;
import me.jallarix.skinsforminecraftpe.R;
import me.jallarix.skinsforminecraftpe.SkinTypeSelectionActivity;
import skinserver.SkinServer;
import skinserver.Store;
import skinserver.UserRoutes;
import testutil.Await;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SkinActivityTest {

    /**
     * The game's package name. The install helper registers it, and the install test expects it as
     * the package of the launched activity.
     */
    private static final String MINECRAFT = "com.mojang.minecraftpe";
    private SkinServer server;

    @Before
    public void startServer() throws Exception {
        server = new SkinServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static SkinActivity start(String skinId) throws Exception {
        final SkinActivity activity = Robolectric.buildActivity(SkinActivity.class,
                new Intent().putExtra("skinId", skinId)).setup().get();
        // Either view becoming visible ends the wait, so callers check for themselves which one is
        // showing.
        Await.until(() -> activity.getContentView().getVisibility() == View.VISIBLE
                || activity.getErrorView().getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Registers the package with the given versionName and a MAIN/LAUNCHER activity, so both the
     * version and a launch Intent can be resolved. addActivityIfNotPresent lets the helper run
     * more than once in one test, as the install-branches test does with three versions.
     */
    private static void installMinecraft(String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = MINECRAFT;
        info.versionName = version;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(MINECRAFT, MINECRAFT + ".MainActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private static boolean menuVisible(SkinActivity activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id).isVisible();
    }

    private static List<String> events() {
        // Returns the messages in log order. The tests only check whether a name is present.
        return ShadowLog.getLogsForTag("EventTracker").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static List<String> names(RecyclerView list) {
        // A RecyclerView creates no child views until it is measured and laid out. The 1000 by
        // 1000 box gives room for the rows the asserts expect.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.skin_list_item_text_view_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void showsSkinWithItsListsAndBannerAndOpensARelatedSkin() throws Exception {
        SkinActivity activity = start("901");

        assertEquals("Owen Knight", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Like (12)", activity.getLikeButton().getText().toString());
        assertEquals(View.GONE, activity.getCancelButton().getVisibility());
        RecyclerView similar = activity.findViewById(R.id.recycler_view_similar_skins);
        RecyclerView moreBy = activity.findViewById(R.id.recycler_view_more_by_skins);
        // The similar list holds two skins and the more-by list one. Order is checked too, since
        // names follow child order.
        assertEquals(List.of("Owen Archer", "Bob Ranger"), names(similar));
        assertEquals(List.of("Owen Archer"), names(moreBy));
        assertTrue(events().contains("skin_banner_shown"));

        // The first similar row is expected to open SkinActivity with the whole Skin as a
        // parcelable extra, here id "902", not with a skinId string.
        similar.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SkinActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("902", opened.<Skin>getParcelableExtra("skin").getId());
    }

    @Test
    public void showBranchesFailureRetryPendingAndRejected() throws Exception {
        // With the server stopped, the load fails and the error view shows. A new server is then
        // assigned to the same field, so tearDown stops it, and retry must bring the content in
        // and hide the error.
        server.stop();
        SkinActivity failed = start("901");
        assertEquals(View.VISIBLE, failed.getErrorView().getVisibility());
        server = new SkinServer().start();
        failed.getRetryButton().performClick();
        Await.until(() -> failed.getContentView().getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failed.getErrorView().getVisibility());

        // Skin 903 is expected to be pending review: a warning toast, sharing unavailable, and no
        // dialog.
        SkinActivity pending = start("903");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.skin_not_reviewed_warning),
                ShadowToast.getTextOfLatestToast());
        assertFalse(pending.canShare());
        assertNull(ShadowDialog.getLatestDialog());

        // The game is registered before opening 904, which is expected to show the rejected
        // dialog.
        installMinecraft("1.2.0");
        start("904");
        Dialog rejected = ShadowDialog.getLatestDialog();
        assertTrue(rejected.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.skin_activity_rejected_description),
                ((TextView) rejected.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void installWritesTheSkinShowsTheInterstitialAndLaunchesTheGame() throws Exception {
        installMinecraft("1.2.0");
        // The write permission is granted up front, so install is expected to write custom.png
        // under external storage without asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SkinActivity activity = start("901");

        activity.getInstallButton().performClick();
        File custom = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftpe/custom.png");
        // Waits for the interstitial-closed event and then checks the rest. The file must equal
        // the store's PNG for skin 901 byte for byte, the shown event must be logged, and the next
        // started activity must belong to the game's package.
        Await.until(() -> events().contains("skin_interstitial_closed"));
        assertArrayEquals(Store.skinPng(server.store.skin(901)), Files.readAllBytes(custom.toPath()));
        assertTrue(events().contains("skin_interstitial_shown"));
        assertEquals(MINECRAFT, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void installBranchesNotInstalledTooOldAndPermission() throws Exception {
        // No game package is registered yet, so the first install click shows the not-installed
        // dialog. Its OK opens minecraft_app_link with ACTION_VIEW.
        SkinActivity activity = start("901");
        activity.getInstallButton().performClick();
        AlertDialog notInstalled = (AlertDialog) ShadowDialog.getLatestDialog();
        notInstalled.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(activity.getString(R.string.minecraft_app_link), link.getDataString());

        // 0.10.5 is expected to be rejected as unsupported and 0.11.0 accepted. Each call
        // registers the same package name again with a new versionName.
        installMinecraft("0.10.5");
        activity.getInstallButton().performClick();
        assertEquals(activity.getString(R.string.skin_activity_minecraft_version_not_supported_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        installMinecraft("0.11.0");
        activity.getInstallButton().performClick();
        // With a supported version and no permission granted, install must request
        // WRITE_EXTERNAL_STORAGE first.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Grants the permission and then calls the result callback by hand with request code 1 and
        // empty arrays. For skin_installed to be logged, the activity must go on without reading
        // anything from those arrays.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        Await.until(() -> events().contains("skin_installed"));
    }

    @Test
    public void likeCountsUpAndShareSendsTheLink() throws Exception {
        SkinActivity activity = start("901");
        // Nobody is signed in, so edit is hidden while share is shown.
        assertFalse(menuVisible(activity, R.id.action_edit));
        assertTrue(menuVisible(activity, R.id.action_share));

        activity.getLikeButton().performClick();
        // The like button must go from "Like (12)" to "Like (13)", and the store's count for skin
        // 901 must become 13.
        Await.until(() -> "Like (13)".equals(activity.getLikeButton().getText().toString()));
        assertEquals(13, server.store.skin(901).likes);

        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must contain the URL Skin.buildSkinUrl gives for id "901".
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(Skin.buildSkinUrl("901")));
    }

    @Test
    public void signedInOwnerCancelsAPendingSkinAndEditsASkin() throws Exception {
        // Signed in as the owner of 903 and 901. On the pending 903, cancel shows instead of like,
        // and cancelling must finish the screen, show the removal toast and delete 903 from the
        // store.
        App.getInstance().setCurrentUser(UserRoutes.toJson(server.store.user("owen")));
        SkinActivity pending = start("903");
        Button cancel = pending.getCancelButton();
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertEquals(View.GONE, pending.getLikeButton().getVisibility());
        cancel.performClick();
        Await.until(() -> pending.isFinishing());
        assertEquals(pending.getString(R.string.skin_activity_skin_removed), ShadowToast.getTextOfLatestToast());
        assertNull(server.store.skin(903));

        SkinActivity activity = start("901");
        assertTrue(menuVisible(activity, R.id.action_edit));
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        // The edit start is waited for because it comes after other work. peekNextStartedActivity
        // leaves the Intent in place for getNextStartedActivity to take.
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(SkinTypeSelectionActivity.class.getName(), edit.getComponent().getClassName());
        // The "image file" extra is a file path whose bytes must equal skin 901's stored PNG.
        assertArrayEquals(Store.skinPng(server.store.skin(901)),
                Files.readAllBytes(new File(edit.getStringExtra("image file")).toPath()));
    }
}
