/*
 * Tests SettingsActivity's tabs and its user settings editor against a new SkinServer per test;
 * BillingClient is reset after each test. Signed out or as a guest, only the App tab shows, and
 * the dark mode switch stays disabled until dark_mode is recorded as bought. A signed-in user gets
 * a second tab whose editor saves details to the server. stepBackThenSaveBobsBio is shared by two
 * tests, one of which runs it on the activity rebuilt by turning dark mode on. It checks the
 * store's "bob" record, so bob must be the current user.
 */
package com.garderia.everythingforminecraftandroid.activity;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import me.jallarix.skinsforminecraftpe.App;
import me.jallarix.skinsforminecraftpe.R;
import skinserver.SkinServer;
import skinserver.Store;
import skinserver.UserRoutes;
import testutil.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private SkinServer server;

    @Before
    public void setUp() throws Exception {
        server = new SkinServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
        BillingClient.reset();
    }

    /**
     * Each call builds a new activity, so it reflects App's state and recorded purchases at that
     * moment.
     */
    private static SettingsActivity start() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static String text(SettingsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signedOutOrGuestHasOnlyTheAppTabWhereDarkModeNeedsThePurchase() throws Exception {
        SettingsActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.settings_activity_tab_layout);
        assertEquals(1, tabs.getTabCount());
        assertEquals("App", tabs.getTabAt(0).getText());
        // Disabled because no dark_mode purchase is recorded at this point.
        assertFalse(activity.findViewById(R.id.general_settings_fragment_switch_dark_mode).isEnabled());

        // Signs in through SignInActivity with a name the test expects to produce a guest user. A
        // settings screen built afterwards must still have only one tab.
        final SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.sign_in_name)).setText("Newcomer");
        signIn.findViewById(R.id.sign_in_button).performClick();
        Await.until(() -> signIn.isFinishing());
        assertTrue(App.getInstance().getCurrentUser().isGuest());
        assertEquals(1, ((TabLayout) start().findViewById(R.id.settings_activity_tab_layout)).getTabCount());

        // After the purchase is recorded, a new activity enables the switch. Clicking it must set
        // App's dark mode and the global night mode to MODE_NIGHT_YES.
        BillingClient.recordPurchase("dark_mode");
        SwitchCompat darkMode = start().findViewById(R.id.general_settings_fragment_switch_dark_mode);
        assertTrue(darkMode.isEnabled());
        darkMode.performClick();
        assertTrue(App.getInstance().isDarkMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    /** Back in the user tab's editor steps back to the details; a saved bio shows and is stored. */
    private void stepBackThenSaveBobsBio(final SettingsActivity activity) throws Exception {
        // Opens the editor. Back must then return to the details view rather than finish the
        // activity.
        activity.findViewById(R.id.settings_fragment_button_edit).performClick();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settings_fragment_details).getVisibility());

        activity.findViewById(R.id.settings_fragment_button_edit).performClick();
        ((EditText) activity.findViewById(R.id.settings_fragment_edit_text_bio)).setText("Bakes bread");
        activity.findViewById(R.id.settings_fragment_button_save).performClick();
        // The check waits for the details view to show the new bio, and then the server's stored
        // record is checked as well.
        Await.until(() -> "Bakes bread".equals(text(activity, R.id.settings_fragment_text_view_bio)));
        assertEquals("Bakes bread", server.store.user("bob").bio);
    }

    @Test
    public void theSignedInUserEditsAndSavesDetailsToTheServer() throws Exception {
        // With bob signed in, the second tab is expected, showing his stored bio "Likes dragons".
        App.getInstance().setCurrentUser(UserRoutes.toJson(server.store.user("bob")));
        final SettingsActivity activity = start();
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.settings_activity_tab_layout)).getTabCount());
        assertEquals("Likes dragons", text(activity, R.id.settings_fragment_text_view_bio));

        stepBackThenSaveBobsBio(activity);
        // After the save, App's current user has the new bio and still has the last name "Baker",
        // so fields the editor did not change are kept.
        assertEquals("Bakes bread", App.getInstance().getCurrentUser().getBio());
        assertEquals("Baker", App.getInstance().getCurrentUser().getLastName());
    }

    @Test
    public void afterDarkModeRebuildsTheScreenTheUserTabStillStepsBackAndSaves() throws Exception {
        // The purchase is recorded first so the switch is enabled. Clicking it and idling the
        // looper rebuilds the activity, and controller.get() then returns the new instance, which
        // assertNotSame confirms.
        BillingClient.recordPurchase("dark_mode");
        App.getInstance().setCurrentUser(UserRoutes.toJson(server.store.user("bob")));
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity before = controller.get();
        before.findViewById(R.id.general_settings_fragment_switch_dark_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final SettingsActivity activity = controller.get();
        assertNotSame(before, activity);

        stepBackThenSaveBobsBio(activity);
    }

    @Test
    public void aFailedSaveShowsTheErrorDialog() throws Exception {
        // carol is signed in from her stored record and then removed from the store, so saving her
        // details is expected to fail.
        Store.StoredUser gone = server.store.user("carol");
        App.getInstance().setCurrentUser(UserRoutes.toJson(gone));
        server.store.users.remove(gone);
        final SettingsActivity activity = start();
        activity.findViewById(R.id.settings_fragment_button_edit).performClick();
        activity.findViewById(R.id.settings_fragment_button_save).performClick();
        // Checks the dialog type before reading the message, since latestDialog casts to the
        // support AlertDialog and would throw on any other dialog.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && PurchasesActivityTest.latestDialog().findViewById(android.R.id.message) != null);
        assertEquals(activity.getString(R.string.error_unexpected_description),
                PurchasesActivityTest.text(PurchasesActivityTest.latestDialog().findViewById(android.R.id.message)));
        // After the failure the editor is still the visible view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settings_fragment_editor).getVisibility());
    }
}
