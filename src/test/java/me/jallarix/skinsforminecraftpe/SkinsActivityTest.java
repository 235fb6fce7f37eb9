package me.jallarix.skinsforminecraftpe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.garderia.everythingforminecraftandroid.activity.SearchActivity;
import com.garderia.skinsforminecraftpeandroid.activity.FirstTimeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.NumberFormat;

import skinserver.SkinServer;
import skinserver.Store;
import testutil.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

    static SkinsActivity start(Intent intent, boolean firstRun) {
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putBoolean("isFirstRun", firstRun).commit();
        return Robolectric.buildActivity(SkinsActivity.class, intent).setup().get();
    }

    /** The list of the tab at index, once it shows skins or a text. */
    static RecyclerView tab(SkinsActivity activity, int index) throws Exception {
        ((ViewPager) activity.findViewById(R.id.skins_activity_view_pager)).setCurrentItem(index);
        Await.until(() -> page(activity, index) != null && (list(activity, index).getAdapter() != null || error(activity, index).length() > 0));
        return list(activity, index);
    }

    static Fragment page(SkinsActivity activity, int index) {
        String type = new SkinsPagerAdapter(activity, activity.getSupportFragmentManager()).getItem(index).getArguments().getString("search_type");
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && type.equals(fragment.getArguments().getString("search_type")) && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    static RecyclerView list(SkinsActivity activity, int index) {
        return (RecyclerView) page(activity, index).getView().findViewById(R.id.skin_category_fragment_list_view_skins);
    }

    static TextView error(SkinsActivity activity, int index) {
        return (TextView) page(activity, index).getView().findViewById(R.id.skin_category_fragment_text_view_error);
    }

    static int approved(Store store) {
        int count = 0;
        for (Store.StoredSkin skin : store.skins) {
            count += "a".equals(skin.status) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void launcherOpensSkinsListShowingServerSkins() throws Exception {
        server = new SkinServer().start();
        FirstTimeActivity first = Robolectric.buildActivity(FirstTimeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertNull(shadowOf(first).getNextStartedActivity());
        first.findViewById(R.id.first_time_activity_button_start).performClick();
        assertFalse(App.getInstance().isFirstTime());
        assertTrue(first.isFinishing());
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(SkinsActivity.class.getName(), next.getComponent().getClassName());
        // A later launch opens the skins at once.
        FirstTimeActivity later = Robolectric.buildActivity(FirstTimeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertEquals(SkinsActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());

        RecyclerView featured = tab(start(next, false), 0);
        Await.until(() -> featured.getChildCount() > 0);
        String name = ((TextView) featured.getChildAt(0).findViewById(R.id.skin_text_view_title)).getText().toString();
        for (Store.StoredSkin skin : server.store.skins) {
            if (skin.name.equals(name)) {
                assertEquals(NumberFormat.getNumberInstance().format(skin.likes),
                        ((TextView) featured.getChildAt(0).findViewById(R.id.skin_text_view_likes)).getText().toString());
                return;
            }
        }
        throw new AssertionError("not a server skin: " + name);
    }

    @Test
    public void scrollingNearTheEndLoadsTheNextPage() throws Exception {
        server = new SkinServer().start();
        RecyclerView all = tab(start(new Intent(), false), 1);
        assertEquals(100, all.getAdapter().getItemCount());
        all.scrollToPosition(99);
        Await.until(() -> all.getAdapter().getItemCount() == approved(server.store));
    }

    @Test
    public void emptyAndFailingCategoriesShowTheirTexts() throws Exception {
        SkinsActivity offline = start(new Intent(), false);
        tab(offline, 0);
        assertEquals(offline.getString(R.string.error_unexpected_description), error(offline, 0).getText().toString());

        server = new SkinServer().start();
        SkinsActivity activity = start(new Intent(), false);
        tab(activity, 9);
        assertEquals(activity.getString(R.string.skin_category_fragment_no_skins), error(activity, 9).getText().toString());
    }

    @Test
    public void firstRunDialogThenSkinLinkOpensSkin() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://site.example/skin.php?id=42"));
        SkinsActivity activity = start(link, true);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isFirstRun", true));
        Intent skin = shadowOf(activity).getNextStartedActivity();
        assertEquals(SkinActivity.class.getName(), skin.getComponent().getClassName());
        assertEquals(42, skin.getIntExtra("id", 0));

        // Later runs show no dialog and open the link at once.
        SkinsActivity later = start(link, false);
        assertEquals(42, shadowOf(later).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void searchItemOpensSearchWithKeywords() {
        SkinsActivity activity = start(new Intent(), false);
        shadowOf(activity).clickMenuItem(R.id.skins_activity_action_search);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.search_dialog_keywords)).setText("zombie");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("zombie", search.getStringExtra("keywords"));
    }
}
