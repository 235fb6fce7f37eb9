/*
 * Signs in through SignInActivity against a new SkinServer per test and checks that App ends up
 * with the server's stored user, with fields the form never had, such as the last name. The name
 * is typed as "Bob" while the stored uid is "bob". The screen is recreated before the button is
 * pressed.
 */
package com.garderia.everythingforminecraftandroid.activity;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import me.jallarix.skinsforminecraftpe.App;
import me.jallarix.skinsforminecraftpe.R;
import skinserver.SkinServer;
import testutil.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    private SkinServer server;

    @Before
    public void setUp() throws Exception {
        server = new SkinServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signingInKeepsTheServersUser() throws Exception {
        ActivityController<SignInActivity> controller = Robolectric.buildActivity(SignInActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.sign_in_name)).setText("Bob");
        // A rebuilt screen keeps what was typed.
        final SignInActivity activity = controller.recreate().get();
        activity.findViewById(R.id.sign_in_button).performClick();
        // The check passes when the activity finishes. The assertions below then read what sign-in
        // left in App and the latest toast.
        Await.until(() -> activity.isFinishing());

        App app = App.getInstance();
        assertTrue(app.isSignedIn());
        // The uid is lower case and the last name "Baker" comes from the server, not from the
        // typed "Bob".
        assertEquals("bob", app.getCurrentUser().getUid());
        assertEquals("Baker", app.getCurrentUser().getLastName());
        assertEquals("Signed in as bob", ShadowToast.getTextOfLatestToast());
    }
}
