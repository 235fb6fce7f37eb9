/*
 * Drives the My Skins screen, reached through the skins drawer, which lists the skins linked to
 * the uniqueDeviceId stored in default preferences. The start helper stores that id, takes the
 * drawer's intent and builds the activity. The tests then wait for the list or for the error text.
 * The drawerIntent and shownText helpers are also used by the favourites tests.
 */
package me.jallarix.skinsforminecraftpe;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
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
public class MySkinsActivityTest {

    private SkinServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** The intent the drawer of the skins screen starts for one of its items. */
    static Intent drawerIntent(int item) {
        // Builds the skins screen through SkinsActivityTest.start, fires the drawer menu item, and
        // returns the intent of the activity it asked to start.
        SkinsActivity skins = SkinsActivityTest.start(new Intent(), false);
        ((NavigationView) skins.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        return shadowOf(skins).getNextStartedActivity();
    }

    static String shownText(TextView error) throws Exception {
        // Waits until the error view is visible, so callers read its text only once the screen has
        // shown it.
        Await.until(() -> error.getVisibility() == View.VISIBLE);
        return error.getText().toString();
    }

    private MySkinsActivity start(String deviceId) {
        // commit writes the preference synchronously, so the id is stored before the activity
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putString("uniqueDeviceId", deviceId).commit();
        Intent intent = drawerIntent(R.id.nav_my_skins);
        assertEquals(MySkinsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MySkinsActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheSkinsOfThisDeviceAndOpensOne() throws Exception {
        server = new SkinServer().start();
        MySkinsActivity activity = start("device-1");
        RecyclerView list = activity.findViewById(R.id.skin_list_activity_recycler_view);
        Await.until(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        // On the server, device-1 has three skins, and My Castle Guard comes first.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("My Castle Guard", ((TextView) list.getChildAt(0).findViewById(R.id.skin_text_view_title)).getText().toString());
        list.getChildAt(0).performClick();
        Intent skin = shadowOf(activity).getNextStartedActivity();
        assertEquals(SkinActivity.class.getName(), skin.getComponent().getClassName());
        // The skin screen receives the skin's name as an extra along with the rest of the intent.
        assertEquals("My Castle Guard", skin.getStringExtra("name"));
    }

    @Test
    public void noDeviceIdShowsNoSkinsAndFailedFetchShowsError() throws Exception {
        // A device id of "0" counts as no device: the no-skins text appears even though no server
        // is running.
        MySkinsActivity none = start("0");
        assertEquals(none.getString(R.string.my_skins_error_no_skins), shownText(none.findViewById(R.id.skin_list_activity_text_view_error)));

        // No server runs in this test, so a real device id leads to a failed fetch and the
        // unexpected-error text.
        MySkinsActivity offline = start("device-1");
        assertEquals(offline.getString(R.string.error_unexpected_description), shownText(offline.findViewById(R.id.skin_list_activity_text_view_error)));
    }
}
