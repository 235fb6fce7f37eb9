/*
 * Drives the skin details screen under Robolectric against a local SkinServer, started and stopped
 * around each test. The open helper starts SkinActivity with the id, name and owns_skin extras,
 * then waits until either the name view or the error view is shown. The other helpers read text,
 * check visibility and click views by id. The tests cover the details and error states, a screen
 * that is left before its answer arrives, which buttons each status shows, related skins,
 * applying, liking with undo, cancelling a pending skin, and the credit and help links.
 */
package me.jallarix.skinsforminecraftpe;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import skinserver.SkinServer;
import testutil.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SkinActivityTest {

    private SkinServer server;

    @Before
    public void startServer() throws Exception {
        server = new SkinServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The name extra is always "x", so any real name that appears afterwards came from the
     * server's answer, not from the intent.
     */
    private static SkinActivity open(int id, boolean owns) throws Exception {
        Intent intent = new Intent().putExtra("id", id).putExtra("name", "x").putExtra("owns_skin", owns);
        final SkinActivity activity = Robolectric.buildActivity(SkinActivity.class, intent).setup().get();
        // Waiting on either view lets one helper serve both loads that succeed and loads that
        // fail.
        Await.until(() -> shown(activity, R.id.skin_fragment_text_view_name) || shown(activity, R.id.skin_fragment_text_view_error));
        return activity;
    }

    private static boolean shown(SkinActivity activity, int id) {
        View view = activity.findViewById(id);
        // isShown also needs every ancestor to be visible, so a view inside a hidden layout counts
        // as not shown.
        return view != null && view.isShown();
    }

    private static String text(SkinActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(SkinActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void showsTheSkinsDetailsOrWhyNot() throws Exception {
        SkinActivity activity = open(1, false);
        assertEquals("Dragon 1", text(activity, R.id.skin_fragment_text_view_name));
        assertEquals("663", text(activity, R.id.skin_fragment_text_view_likes));
        // The server's 2474 downloads are shown as "2,474", so the count is formatted with a
        // grouping separator.
        assertEquals("2,474", text(activity, R.id.skin_fragment_text_view_downloads));
        assertTrue(shown(activity, R.id.skin_fragment_image_view_preview));

        // The server has no skin 999, which produces the unexpected-error text.
        assertEquals(activity.getString(R.string.error_unexpected_description), text(open(999, false), R.id.skin_fragment_text_view_error));
        // Clearing the active network makes the next load fail as offline, so skin 998 shows the
        // offline text instead.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(activity.getString(R.string.error_offline_description), text(open(998, false), R.id.skin_fragment_text_view_error));
    }

    @Test
    public void leavingBeforeTheDetailsComeBindsNothing() throws Exception {
        TextView name;
        // The server answers only once the screen is gone.
        synchronized (server.store) {
            ActivityController<SkinActivity> leaving = Robolectric.buildActivity(SkinActivity.class,
                    new Intent().putExtra("id", 1).putExtra("name", "x")).setup();
            // The name view is kept after the activity is destroyed, so the test can check that
            // the late answer never filled it.
            name = leaving.get().findViewById(R.id.skin_fragment_text_view_name);
            leaving.pause().stop().destroy();
        }
        // The old view is checked only after another skin has loaded, which gives the held-back
        // answer time to arrive.
        assertEquals("Elf 1", text(open(3, false), R.id.skin_fragment_text_view_name));
        assertEquals("", name.getText().toString());
    }

    @Test
    public void buttonsFollowTheStatus() throws Exception {
        int[] buttons = {R.id.skin_fragment_button_apply, R.id.skin_fragment_button_like, R.id.skin_fragment_button_cancel};
        // Each case is a skin id, owns_skin, and a mask over apply, like and cancel, where '1'
        // means shown. For example, skin 106 shows apply and cancel when owned, but apply and like
        // when not owned, and skin 107 owned shows none of them.
        Object[][] cases = {{1, false, "110"}, {107, true, "000"}, {106, true, "101"}, {106, false, "110"}};
        for (Object[] rule : cases) {
            SkinActivity activity = open((Integer) rule[0], (Boolean) rule[1]);
            for (int i = 0; i < buttons.length; i++) {
                // The message holds the id and the button index, so a failure names the case.
                assertEquals(rule[0] + " " + i, ((String) rule[2]).charAt(i) == '1', shown(activity, buttons[i]));
            }
        }
    }

    @Test
    public void relatedSkinsOpenTheirScreen() throws Exception {
        final SkinActivity activity = open(1, false);
        // Both related sections must be visible before their lists are read.
        Await.until(() -> shown(activity, R.id.related_fragment_linear_layout_similar)
                && shown(activity, R.id.related_fragment_linear_layout_more_by));
        RecyclerView moreBy = activity.findViewById(R.id.related_fragment_list_more_by_skins);
        // The more-by list holds five skins, and its first card is skin 7, Wizard 2.
        assertEquals(5, moreBy.getAdapter().getItemCount());
        Await.until(() -> moreBy.getChildCount() > 0);
        moreBy.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SkinActivity.class.getName(), next.getComponent().getClassName());
        // A related card starts the skin screen with its own id and name as extras, the same
        // extras open uses.
        assertEquals(7, next.getIntExtra("id", 0));
        assertEquals("Wizard 2", next.getStringExtra("name"));
    }

    @Test
    public void relatedCardsTakeTheirImagesWidth() throws Exception {
        final SkinActivity activity = open(1, false);
        RecyclerView similar = activity.findViewById(R.id.related_fragment_list_similar_skins);
        Await.until(() -> shown(activity, R.id.related_fragment_linear_layout_similar) && similar.getChildCount() > 0);
        View card = similar.getChildAt(0);
        // A related card is as wide as its image, and more than one card fits in the list.
        assertEquals(card.findViewById(R.id.skin_image_view_image).getWidth(), card.getWidth());
        assertTrue(similar.getChildCount() > 1);
    }

    @Test
    public void applySavesTheSkinThenPrompts() throws Exception {
        final SkinActivity activity = open(1, false);
        click(activity, R.id.skin_fragment_button_apply);
        Await.until(() -> shown(activity, R.id.success_fragment_text_view_share_prompt)
                && text(activity, R.id.success_fragment_text_view_share_prompt).contains("Dragon 1"));
        // Applying writes the skin to custom.png under external storage and raises skin 1's
        // download count on the server by one, from 2474 to 2475.
        File custom = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftpe/custom.png");
        assertTrue(custom.length() > 0);
        assertEquals(2475, server.store.skin(1).downloads);

        // The share prompt sends text naming the skin, and the play prompt only shows the
        // not-installed toast here.
        click(activity, R.id.success_fragment_text_view_share_prompt);
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("Dragon 1"));
        click(activity, R.id.success_fragment_text_view_play_prompt);
        assertEquals(activity.getString(R.string.skin_activity_no_minecraft), ShadowToast.getTextOfLatestToast());
        click(activity, R.id.success_fragment_text_view_like_prompt);
        // Liking from the success screen raises skin 1's likes from 663 to 664 and records the
        // like locally in SkinRatings; the snackbar action then removes the local like.
        Await.until(() -> server.store.skin(1).likes == 664);
        assertTrue(new SkinRatings(activity).isLiked(1));
        Await.until(() -> shown(activity, R.id.snackbar_action));
        click(activity, R.id.snackbar_action);
        assertFalse(new SkinRatings(activity).isLiked(1));

        final SkinActivity failing = open(2, false);
        // The server is stopped after skin 2 has loaded, so only the apply download fails, and the
        // progress screen shows the error.
        server.stop();
        click(failing, R.id.skin_fragment_button_apply);
        Await.until(() -> shown(failing, R.id.progress_fragment_text_view_error));
        assertEquals(activity.getString(R.string.error_unexpected_description), text(failing, R.id.progress_fragment_text_view_error));
    }

    @Test
    public void likeAndUndo() throws Exception {
        final SkinActivity activity = open(3, false);
        click(activity, R.id.skin_fragment_button_like);
        // Skin 3 starts with 148 likes, so 149 shows that one like reached the server; the
        // snackbar is checked only after that.
        Await.until(() -> server.store.skin(3).likes == 149 && shown(activity, R.id.snackbar_action));
        assertTrue(new SkinRatings(activity).isLiked(3));
        assertEquals("Elf 1 was added to your favourites", text(activity, R.id.snackbar_text));
        click(activity, R.id.snackbar_action);
        assertFalse(new SkinRatings(activity).isLiked(3));
    }

    /** Confirms the cancel dialog and returns the toast it ends in. */
    private static String cancel(SkinActivity activity) throws Exception {
        // Resetting first stops an earlier toast from ending the wait below.
        ShadowToast.reset();
        click(activity, R.id.skin_fragment_button_cancel);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button confirms the cancel, and the outcome is read from the toast it
        // produces.
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void cancelMyPendingSkinNeedsTheDeviceId() throws Exception {
        // Skin 106 is a pending skin; before any device id is stored, cancelling fails and the
        // skin stays on the server.
        SkinActivity activity = open(106, true);
        assertEquals(activity.getString(R.string.error_unexpected_description), cancel(activity));
        assertTrue(server.store.skin(106) != null);

        // The server refuses another device's id.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("uniqueDeviceId", "device-2").commit();
        assertEquals(activity.getString(R.string.error_unexpected_description), cancel(activity));
        assertTrue(server.store.skin(106) != null);

        // Only device-1's id lets the server delete skin 106, after which the store no longer has
        // it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("uniqueDeviceId", "device-1").commit();
        assertEquals(activity.getString(R.string.skin_activity_cancel_okay), cancel(activity));
        assertNull(server.store.skin(106));
    }

    @Test
    public void creditOpensTheCreatorAndHelpTheHelp() throws Exception {
        SkinActivity activity = open(1, false);
        click(activity, R.id.skin_fragment_button_credit);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Skin 1's creator link already has a scheme, so it is opened as given.
        assertEquals("https://example.com/creators/sam", browser.getDataString());
        server.store.skin(2).creator = "www.example.org/me";
        click(open(2, false), R.id.skin_fragment_button_credit);
        assertEquals("http://www.example.org/me", shadowOf(activity).getNextStartedActivity().getDataString());

        click(activity, R.id.skin_fragment_button_help);
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        // The help screen's toolbar shows the help label, and its text mentions custom.png.
        assertEquals(helpActivity.getString(R.string.nav_help), ((android.support.v7.widget.Toolbar) helpActivity.findViewById(R.id.toolbar)).getTitle());
        assertTrue(((TextView) helpActivity.findViewById(R.id.help_activity_text_view_help)).getText().toString().contains("custom.png"));
    }
}
