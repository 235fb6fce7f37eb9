/*
 * Robolectric tests of the launcher and the tabbed skins list. The tests cover the first-time
 * screen handing on a skin link, skins fetched from a local SkinServer, paging, and the texts for
 * empty or failing categories. They also cover the first-run cookies dialog, opening a skin link,
 * and what a rebuilt screen must not repeat. start, tab, list and text are static helpers so other
 * tests can reuse them. A server is started only in tests that need one and is stopped after each
 * test.
 */
package me.jallarix.skinsforminecraftpe;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garderia.skinsforminecraftpeandroid.activity.FirstTimeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import skinserver.SkinServer;
import skinserver.Store;
import testutil.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SkinsActivityTest {

    private SkinServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * commit() writes the flag at once, before the activity is built, so onCreate already reads
     * the chosen first-run state.
     */
    static SkinsActivity start(Intent intent, boolean firstRun) {
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putBoolean("isFirstRun", firstRun).commit();
        return Robolectric.buildActivity(SkinsActivity.class, intent).setup().get();
    }

    /** The page of the tab at index, once it shows skins or a text. */
    static View tab(SkinsActivity activity, int index) throws Exception {
        ViewPager pager = activity.findViewById(R.id.skins_activity_view_pager);
        // instantiateItem returns the pager's fragment for that index. The wait below then covers
        // both outcomes, a list with an adapter or a non-empty error text.
        pager.setCurrentItem(index);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        Await.until(() -> page.getView() != null && (list(page.getView()).getAdapter() != null || text(page.getView(), R.id.skin_category_fragment_text_view_error).length() > 0));
        return page.getView();
    }

    static RecyclerView list(View page) {
        return page.findViewById(R.id.skin_category_fragment_list_view_skins);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherOpensSkinsListShowingServerSkins() throws Exception {
        server = new SkinServer().start();
        Uri link = Uri.parse("https://site.example/skin.php?id=42");
        // On the first run the activity only shows its start screen and does not yet forward the
        // link.
        FirstTimeActivity first = Robolectric.buildActivity(FirstTimeActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        assertNull(shadowOf(first).getNextStartedActivity());
        first.findViewById(R.id.first_time_activity_button_start).performClick();
        assertFalse(App.getInstance().isFirstTime());
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(SkinsActivity.class.getName(), next.getComponent().getClassName());
        // The link's data travels on to SkinsActivity, so a skin link given to the launcher is not
        // lost on the first run.
        assertEquals(link, next.getData());
        // A later launch opens the skins at once.
        FirstTimeActivity later = Robolectric.buildActivity(FirstTimeActivity.class).setup().get();
        assertEquals(SkinsActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());

        RecyclerView featured = list(tab(start(next, false), 0));
        Await.until(() -> featured.getChildCount() > 0);
        String name = text(featured.getChildAt(0), R.id.skin_text_view_title);
        String likes = text(featured.getChildAt(0), R.id.skin_text_view_likes);
        for (Store.StoredSkin skin : server.store.skins) {
            if (skin.name.equals(name)) {
                // Likes are shown with grouping separators in the default locale, for example 1234
                // as "1,234" in an English locale.
                assertEquals(String.format("%,d", skin.likes), likes);
                return;
            }
        }
        // Reached only when no server skin has the shown name.
        throw new AssertionError("not a server skin: " + name);
    }

    @Test
    public void scrollingNearTheEndLoadsTheNextPage() throws Exception {
        server = new SkinServer().start();
        int approved = 0;
        for (Store.StoredSkin skin : server.store.skins) {
            // Counts the skins with status "a". The list must end up holding exactly that many.
            approved += "a".equals(skin.status) ? 1 : 0;
        }
        RecyclerView all = list(tab(start(new Intent(), false), 1));
        // Tab 1 first shows a page of exactly 100 skins.
        assertEquals(100, all.getAdapter().getItemCount());
        // Scrolling to the last item triggers loading the next page. The wait succeeds only once
        // every page has loaded and the count equals the approved total.
        all.scrollToPosition(99);
        int total = approved;
        Await.until(() -> all.getAdapter().getItemCount() == total);
    }

    @Test
    public void emptyAndFailingCategoriesShowTheirTexts() throws Exception {
        SkinsActivity offline = start(new Intent(), false);
        // Without a server, the fetch fails and the tab shows the unexpected-error description.
        assertEquals(offline.getString(R.string.error_unexpected_description), text(tab(offline, 0), R.id.skin_category_fragment_text_view_error));

        server = new SkinServer().start();
        SkinsActivity activity = start(new Intent(), false);
        // With the server up, the category at tab 9 returns no skins and shows the no-skins text
        // instead of a list.
        assertEquals(activity.getString(R.string.skin_category_fragment_no_skins), text(tab(activity, 9), R.id.skin_category_fragment_text_view_error));
    }

    @Test
    public void firstRunDialogThenSkinLinkOpensSkin() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://site.example/skin.php?id=42"));
        SkinsActivity activity = start(link, true);
        // While the first-run dialog is up, the link is held back and no skin screen starts.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button opens the cookies more-info address in a VIEW intent, and the dialog
        // stays so the positive button can be pressed next.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, info.getAction());
        assertEquals(activity.getString(R.string.main_activity_alert_cookies_more_info_url), info.getDataString());
        // The positive button stores isFirstRun as false, and only then is the held link opened as
        // SkinActivity with id 42.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isFirstRun", true));
        Intent skin = shadowOf(activity).getNextStartedActivity();
        assertEquals(SkinActivity.class.getName(), skin.getComponent().getClassName());
        assertEquals(42, skin.getIntExtra("id", 0));
        // Later runs show no dialog and open the link at once.
        assertEquals(42, shadowOf(start(link, false)).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void aRebuiltScreenNeitherOpensTheLinkAgainNorChecksForAnAd() {
        // Each call to shouldShowAd advances a shared counter, so looping until it returns true
        // leaves the counter at a known point in its cycle.
        while (!SkinsActivity.shouldShowAd()) {
            // Up to the start of a cycle of ad checks.
        }
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putBoolean("isFirstRun", false).commit();
        ActivityController<SkinsActivity> controller = Robolectric.buildActivity(SkinsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://site.example/skin.php?id=42"))).setup();
        assertEquals(42, shadowOf(controller.get()).getNextStartedActivity().getIntExtra("id", 0));
        // recreate rebuilds the activity with the same intent. No second start request proves the
        // link is not opened again.
        controller.recreate();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // The start made the second check of a cycle of three; had the rebuild checked too, this
        // one would begin the next cycle.
        assertFalse(SkinsActivity.shouldShowAd());
    }
}
