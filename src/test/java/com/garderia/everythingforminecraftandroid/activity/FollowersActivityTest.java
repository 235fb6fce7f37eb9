/*
 * Runs FollowersActivity under Robolectric against a new SkinServer per test, which tearDown
 * stops, and checks the screen's title, its tab count and titles, and the lines each tab shows.
 * Each test builds the "user" extra by turning a stored user into JSON with UserRoutes.toJson and
 * parsing that back with User.fromJson, so the activity gets the same shape of data the server
 * sends. setUp signs in alice, so alice's page is the signed-in user's own page while carol's
 * belongs to someone else. The static page helper is also used by FollowingActivityTest to read
 * its tab.
 */
package com.garderia.everythingforminecraftandroid.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garderia.everythingforminecraftandroid.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import me.jallarix.skinsforminecraftpe.App;
import me.jallarix.skinsforminecraftpe.R;
import skinserver.SkinServer;
import skinserver.UserRoutes;
import testutil.Await;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FollowersActivityTest {

    private SkinServer server;

    @Before
    public void setUp() throws Exception {
        // start() returns the running server, which is kept in the field so tearDown can stop it
        // after each test.
        server = new SkinServer().start();
        App.getInstance().setCurrentUser(UserRoutes.toJson(server.store.user("alice")));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Parses the stored user back into a User for the "user" extra. setup() then takes the
     * activity through create, start and resume before the helper returns it.
     */
    private FollowersActivity start(String uid) throws Exception {
        User user = User.fromJson(UserRoutes.toJson(server.store.user(uid)));
        return Robolectric.buildActivity(FollowersActivity.class, new Intent().putExtra("user", user)).setup().get();
    }

    /** The page's lines, or its empty text. */
    static List<String> page(ViewPager pager, int position) throws Exception {
        // instantiateItem asks the adapter for the fragment at that position without swiping the
        // pager to it, so a tab can be read while it is off screen.
        final Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        // The check treats a non-empty users_empty_text as the sign that the page has loaded. So
        // for page 0 to return bob and carol, that text must also be set on pages that have rows.
        Await.until(() -> page.getView() != null
                && ((TextView) page.getView().findViewById(R.id.users_empty_text)).length() > 0);
        List<String> lines = new ArrayList<>();
        ListAdapter adapter = ((ListView) page.getView().findViewById(R.id.users_list_view)).getAdapter();
        // A list with no adapter yet counts as no rows rather than throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            lines.add((String) adapter.getItem(i));
        }
        // The empty text is used only when there are no rows. A page therefore gives either its
        // rows, such as [bob, carol], or one element, such as [No followers yet].
        if (lines.isEmpty()) {
            lines.add(((TextView) page.getView().findViewById(R.id.users_empty_text)).getText().toString());
        }
        return lines;
    }

    @Test
    public void myFollowersAreSplitIntoApprovedAndWaiting() throws Exception {
        FollowersActivity activity = start("alice");
        ViewPager pager = activity.findViewById(R.id.followers_activity_view_pager);
        PagerAdapter adapter = pager.getAdapter();

        assertEquals("My followers", activity.getSupportActionBar().getTitle());
        // Viewing the signed-in user's own followers gives two tabs. The second holds dave, whose
        // request is still waiting, as FollowingActivityTest also relies on.
        assertEquals(2, adapter.getCount());
        assertEquals("Approved", adapter.getPageTitle(0));
        assertEquals(List.of("bob", "carol"), page(pager, 0));
        assertEquals(List.of("dave"), page(pager, 1));
    }

    @Test
    public void someoneElsesFollowersHaveOneTab() throws Exception {
        // carol is not the user signed in by setUp, so the title uses her name and only one tab is
        // expected.
        FollowersActivity activity = start("carol");
        ViewPager pager = activity.findViewById(R.id.followers_activity_view_pager);

        assertEquals("carol's followers", activity.getSupportActionBar().getTitle());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Followers", pager.getAdapter().getPageTitle(0));
        assertEquals(List.of("No followers yet"), page(pager, 0));
    }
}
