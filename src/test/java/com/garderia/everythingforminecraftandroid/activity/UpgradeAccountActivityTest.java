/*
 * Runs the upgrade-account screen under Robolectric against a local SkinServer, started before
 * each test and stopped after it. The upgrade helper fills in the username, first name and last
 * name fields and clicks the upgrade button. Each test sets or leaves unset the app's current user
 * first. It then checks the outcome through the activity finishing and the updated current user,
 * or through the text of the latest toast.
 */
package com.garderia.everythingforminecraftandroid.activity;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.jallarix.skinsforminecraftpe.App;
import me.jallarix.skinsforminecraftpe.R;
import skinserver.SkinServer;
import skinserver.UserRoutes;
import testutil.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpgradeAccountActivityTest {

    private SkinServer server;

    @Before
    public void setUp() throws Exception {
        server = new SkinServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds and sets up a new activity on each call, so each call sends its own upgrade request;
     * the first and last names are fixed, and only the username changes.
     */
    private UpgradeAccountActivity upgrade(String username) {
        UpgradeAccountActivity activity = Robolectric.buildActivity(UpgradeAccountActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.upgrade_username)).setText(username);
        ((EditText) activity.findViewById(R.id.upgrade_first_name)).setText("Nina");
        ((EditText) activity.findViewById(R.id.upgrade_last_name)).setText("Novak");
        activity.findViewById(R.id.upgrade_button).performClick();
        return activity;
    }

    @Test
    public void aGuestBecomesAFullUser() throws Exception {
        // The current user is the server store's guest9 record, serialised with UserRoutes.toJson,
        // so the client and the server start from the same guest.
        App.getInstance().setCurrentUser(UserRoutes.toJson(server.store.user("guest9")));
        final UpgradeAccountActivity activity = upgrade("nina");
        // A finishing activity is the signal that the upgrade went through, so the current user is
        // read only after it.
        Await.until(() -> activity.isFinishing());

        assertFalse(App.getInstance().getCurrentUser().isGuest());
        assertEquals("nina", App.getInstance().getCurrentUser().getName());
        assertEquals("Novak", App.getInstance().getCurrentUser().getLastName());
    }

    @Test
    public void notSignedInOrATakenUsernameIsRefused() throws Exception {
        // No current user has been set at this point, so this first attempt must be refused as not
        // signed in.
        UpgradeAccountActivity activity = upgrade("nina");
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You are not signed in.", ShadowToast.getTextOfLatestToast());

        App.getInstance().setCurrentUser(UserRoutes.toJson(server.store.user("guest9")));
        // Resetting the toast shadow stops the earlier not-signed-in toast from ending the next
        // wait at once.
        ShadowToast.reset();
        // The server already has a user called Bob, so this attempt ends in the username-taken
        // message.
        activity = upgrade("Bob");
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.error_username_taken), ShadowToast.getTextOfLatestToast());
        // A refused upgrade must leave both the local current user and the server's record as
        // guests.
        assertTrue(App.getInstance().getCurrentUser().isGuest());
        assertTrue(server.store.user("guest9").guest);
    }
}
