/*
 * Runs FollowingActivity for a stored user and reads the first tab of its pager with
 * FollowersActivityTest.page, which returns the tab's rows or else its empty text. The start
 * helper asserts the title "Followed by <name>" for every user it opens, so each call checks the
 * title too. Unlike FollowersActivityTest, setUp here signs nobody in.
 */
package com.garderia.everythingforminecraftandroid.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.garderia.everythingforminecraftandroid.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import me.jallarix.skinsforminecraftpe.R;
import skinserver.SkinServer;
import skinserver.UserRoutes;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FollowingActivityTest {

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
     * Builds the User extra the same way as FollowersActivityTest.start and returns the pager
     * instead of the activity.
     */
    private ViewPager start(String uid) throws Exception {
        User user = User.fromJson(UserRoutes.toJson(server.store.user(uid)));
        FollowingActivity activity = Robolectric.buildActivity(FollowingActivity.class, new Intent().putExtra("user", user)).setup().get();
        assertEquals("Followed by " + user.getName(), activity.getSupportActionBar().getTitle());
        return activity.findViewById(R.id.following_activity_view_pager);
    }

    @Test
    public void listsTheApprovedFollowsOrSaysThereAreNone() throws Exception {
        // dave's request to follow alice is still waiting
        assertEquals(List.of("bob"), FollowersActivityTest.page(start("dave"), 0));
        // guest9 is expected to have no approved follows, so page falls back to the empty text.
        assertEquals(List.of("Not following anyone yet"), FollowersActivityTest.page(start("guest9"), 0));
    }
}
