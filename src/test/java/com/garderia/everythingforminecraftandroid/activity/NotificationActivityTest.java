/*
 * Checks NotificationActivity under Robolectric against a new SkinServer per test. For a signed-in
 * user it should list follow events and follow requests as text rows. With no user it should show
 * a message in the empty text view instead. Neither test passes an Intent; the two tests differ
 * only in whether App has a current user.
 */
package com.garderia.everythingforminecraftandroid.activity;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.jallarix.skinsforminecraftpe.App;
import me.jallarix.skinsforminecraftpe.R;
import skinserver.SkinServer;
import skinserver.UserRoutes;
import testutil.Await;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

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
    public void showsTheFollowsAndRequestsOfTheSignedInUser() throws Exception {
        App.getInstance().setCurrentUser(UserRoutes.toJson(server.store.user("alice")));
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.users_list_view);
        // The check passes once the list has an adapter, so the count below is read only after the
        // rows are in place.
        Await.until(() -> list.getAdapter() != null);

        // alice is expected to have three rows. The test checks only the first, a follow, and the
        // last, a request to follow.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("bob follows you", list.getAdapter().getItem(0));
        assertEquals("dave asks to follow you", list.getAdapter().getItem(2));
    }

    @Test
    public void notSignedInSaysSo() throws Exception {
        // Nothing calls setCurrentUser here, so the test relies on App having no current user when
        // it starts.
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        final TextView text = activity.findViewById(R.id.users_empty_text);
        Await.until(() -> text.length() > 0);

        assertEquals("You are not signed in.", text.getText().toString());
    }
}
