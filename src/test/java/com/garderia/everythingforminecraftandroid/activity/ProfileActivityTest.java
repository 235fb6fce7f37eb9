/*
 * Drives ProfileActivity against a new SkinServer per test and reads its text views through the
 * text helper. One test starts the screen with no extras while a user is signed in and expects
 * that user's profile, including a skin count taken from the server's store. The other passes an
 * unknown uid and expects the user-not-found toast.
 */
package com.garderia.everythingforminecraftandroid.activity;

import android.content.Intent;
import android.widget.TextView;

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
import skinserver.Store;
import skinserver.UserRoutes;
import testutil.Await;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    private SkinServer server;

    @Before
    public void setUp() throws Exception {
        server = new SkinServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(ProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutAUidTheSignedInUsersProfileShows() throws Exception {
        // Adds one skin owned by alice before the activity starts, so the counts line is expected
        // to read "1 skins". Only ownerUid is set on it.
        Store.StoredSkin skin = new Store.StoredSkin();
        skin.ownerUid = "alice";
        server.store.skins.add(skin);
        App.getInstance().setCurrentUser(UserRoutes.toJson(server.store.user("alice")));

        final ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The profile fills in after the screen starts. The check waits for the name view so the
        // other fields are read after the load.
        Await.until(() -> text(activity, R.id.profile_name).equals("alice"));

        assertEquals("alice", activity.getSupportActionBar().getTitle());
        assertEquals("Alice Archer", text(activity, R.id.profile_full_name));
        assertEquals("Builds castles", text(activity, R.id.profile_bio));
        assertEquals("https://alice.example", text(activity, R.id.profile_website));
        assertEquals("1 skins", text(activity, R.id.profile_counts));
    }

    @Test
    public void anUnknownUidShowsUserNotFound() throws Exception {
        Intent intent = new Intent().putExtra("uid", "nobody");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        // The check passes once any toast exists, and that toast is then compared with the error
        // string.
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.error_user_not_found), ShadowToast.getTextOfLatestToast());
    }
}
