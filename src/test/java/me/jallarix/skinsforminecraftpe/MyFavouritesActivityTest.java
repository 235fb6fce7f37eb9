/*
 * Drives the My Favourites screen, reached through the skins drawer, under Robolectric, with a
 * local SkinServer started in the tests that need one. Likes are recorded through SkinRatings on
 * the app instance before the activity starts. The screen then fetches those skins and either
 * lists them or shows an error text. The tests cover listing and opening a skin, leaving out skins
 * the server no longer has, the empty state and a failed fetch.
 */
package me.jallarix.skinsforminecraftpe;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import skinserver.SkinServer;
import testutil.Await;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFavouritesActivityTest {

    private SkinServer server;

    /**
     * Only some tests start a server, so stopping it is guarded by a null check.
     */
    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Takes the intent from the drawer rather than building it, so each start also checks that the
     * drawer item targets MyFavouritesActivity.
     */
    private MyFavouritesActivity start() {
        Intent intent = MySkinsActivityTest.drawerIntent(R.id.nav_my_favourites);
        assertEquals(MyFavouritesActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyFavouritesActivity.class, intent).setup().get();
    }

    @Test
    public void listsLikedSkinsAndOpensOne() throws Exception {
        server = new SkinServer().start();
        SkinRatings ratings = new SkinRatings(App.getInstance());
        ratings.likeSkin(3);
        ratings.likeSkin(12);
        ratings.likeSkin(5);
        // Unliking 5 leaves only 3 and 12 liked, which is why two items are expected below.
        ratings.unlikeSkin(5);
        MyFavouritesActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.skin_list_activity_recycler_view);
        Await.until(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        // The first row must show skin 3's name, so the list begins with skin 3 rather than 12.
        assertEquals(server.store.skin(3).name, ((TextView) list.getChildAt(0).findViewById(R.id.skin_text_view_title)).getText().toString());
        list.getChildAt(0).performClick();
        // Clicking a row starts the skin screen with the skin id in the int extra "id".
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void aSkinTheServerNoLongerHasIsLeftOutAndOnlyAFailedFetchIsAnError() throws Exception {
        server = new SkinServer().start();
        SkinRatings ratings = new SkinRatings(App.getInstance());
        ratings.likeSkin(3);
        ratings.likeSkin(12);
        // With skin 12 removed on the server, only one liked skin can still be fetched; the
        // missing one is dropped from the list instead of failing the whole screen.
        server.store.skins.remove(server.store.skin(12));
        RecyclerView list = start().findViewById(R.id.skin_list_activity_recycler_view);
        Await.until(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(server.store.skin(3).name, ((TextView) list.getChildAt(0).findViewById(R.id.skin_text_view_title)).getText().toString());

        server.store.skins.remove(server.store.skin(3));
        // With both liked skins gone, the screen shows the no-favourites text, not an error.
        MyFavouritesActivity none = start();
        assertEquals(none.getString(R.string.my_favourites_no_skins),
                MySkinsActivityTest.shownText(none.findViewById(R.id.skin_list_activity_text_view_error)));

        // Stopping the server makes the fetch fail, and this is the case here that shows the
        // unexpected-error text.
        server.stop();
        MyFavouritesActivity failed = start();
        assertEquals(failed.getString(R.string.error_unexpected_description),
                MySkinsActivityTest.shownText(failed.findViewById(R.id.skin_list_activity_text_view_error)));
    }

    @Test
    public void noneLikedShowsNoFavourites() throws Exception {
        // No server runs and nothing is liked, yet the no-favourites text appears rather than an
        // error, so with no likes the screen does not depend on the server.
        MyFavouritesActivity activity = start();
        assertEquals(activity.getString(R.string.my_favourites_no_skins),
                MySkinsActivityTest.shownText(activity.findViewById(R.id.skin_list_activity_text_view_error)));
    }
}
