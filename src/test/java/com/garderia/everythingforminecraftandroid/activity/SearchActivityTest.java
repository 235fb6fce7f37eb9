/*
 * Tests SearchActivity by reaching it the way a user does. The search helper opens SkinsActivity,
 * picks its search menu item, types keywords into the dialog and confirms. It then builds
 * SearchActivity from the Intent that SkinsActivity started. The helper also stores the activity's
 * SkinSearchFragment and UserSearchFragment in fields that the tests and the skinsError and
 * usersText readers use afterwards.
 */
package com.garderia.everythingforminecraftandroid.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garderia.everythingforminecraftandroid.fragment.SkinSearchFragment;
import com.garderia.everythingforminecraftandroid.fragment.UserSearchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import me.jallarix.skinsforminecraftpe.App;
import me.jallarix.skinsforminecraftpe.R;
import me.jallarix.skinsforminecraftpe.SkinActivity;
import me.jallarix.skinsforminecraftpe.SkinsActivity;
import skinserver.SkinServer;
import testutil.Await;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SkinServer server;
    /**
     * Both fragment fields are filled in only by search(), so calling skinsError or usersText
     * before it would throw NullPointerException.
     */
    private SkinSearchFragment skins;
    private UserSearchFragment users;

    @Before
    public void startServer() throws Exception {
        server = new SkinServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Searches as a user does: the skins screen's search item, then the dialog's OK. */
    private SearchActivity search(String keywords) throws Exception {
        // Writes isFirstRun as false with commit(), which writes at once, before SkinsActivity is
        // built.
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putBoolean("isFirstRun", false).commit();
        SkinsActivity host = Robolectric.buildActivity(SkinsActivity.class).setup().get();
        shadowOf(host).clickMenuItem(R.id.skins_activity_action_search);
        // getLatestAlertDialog returns an android.app.AlertDialog, so the search dialog must be
        // that platform type for the keywords field and button lookups to work.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.search_dialog_keywords)).setText(keywords);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the OK click run, including starting
        // SearchActivity, before getNextStartedActivity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records started Intents, so the test builds SearchActivity itself from
        // that Intent. The extras the dialog set are what the activity receives.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Scans the fragment manager on each check until both fragment types are present, so
        // fragments added after setup() are still found.
        Await.until(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SkinSearchFragment) {
                    skins = (SkinSearchFragment) fragment;
                } else if (fragment instanceof UserSearchFragment) {
                    users = (UserSearchFragment) fragment;
                }
            }
            return skins != null && users != null;
        });
        return activity;
    }

    private String skinsError() {
        return ((TextView) skins.getView().findViewById(R.id.skin_search_fragment_text_view_error)).getText().toString();
    }

    private String usersText() {
        return ((TextView) users.getView().findViewById(R.id.users_empty_text)).getText().toString();
    }

    @Test
    public void skinsTabListsTheFoundSkinsAndOpensOne() throws Exception {
        SearchActivity activity = search("dragon 1");
        // Waits until the RecyclerView has a laid-out child, because performClick needs a real row
        // view at index 0.
        Await.until(() -> skins.skinsList.getAdapter() != null && skins.skinsList.getChildCount() > 0);
        assertEquals(1, skins.skinsList.getAdapter().getItemCount());
        skins.skinsList.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SkinActivity.class.getName(), next.getComponent().getClassName());
        // The clicked skin must carry id 1 and name "Dragon 1". A missing id would read as
        // getIntExtra's default of 0 and fail.
        assertEquals(1, next.getIntExtra("id", 0));
        assertEquals("Dragon 1", next.getStringExtra("name"));
    }

    @Test
    public void toolbarShowsTheKeywords() throws Exception {
        SearchActivity activity = search("Space Captain");
        assertEquals(activity.getString(R.string.search_activity_title, "Space Captain"),
                ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void usersTabListsTheMatchingUsers() throws Exception {
        search("car");
        ListView list = users.getView().findViewById(R.id.users_list_view);
        Await.until(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("carol", list.getAdapter().getItem(0));
    }

    @Test
    public void noResultShowsTheNoSkinsAndNoUsersTexts() throws Exception {
        // "zzz" is expected to match nothing, so both fragments show their no-result texts.
        SearchActivity activity = search("zzz");
        Await.until(() -> !skinsError().isEmpty() && !usersText().isEmpty());
        assertEquals(activity.getString(R.string.skin_category_fragment_no_skins), skinsError());
        assertEquals(activity.getString(R.string.user_search_fragment_no_users), usersText());
    }

    @Test
    public void failureShowsTheErrorText() throws Exception {
        // Stopping the server before searching makes both fragments' requests fail, and each is
        // expected to show the generic unexpected-error text.
        server.stop();
        SearchActivity activity = search("dragon");
        Await.until(() -> !skinsError().isEmpty() && !usersText().isEmpty());
        assertEquals(activity.getString(R.string.error_unexpected_description), skinsError());
        assertEquals(activity.getString(R.string.error_unexpected_description), usersText());
    }
}
