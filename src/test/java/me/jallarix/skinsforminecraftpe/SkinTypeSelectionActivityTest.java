/*
 * Robolectric tests of the screen that picks how to start a skin. A Steve default, a random skin
 * behind a rewarded-video prompt, and Alex are the choices shown. The Steve and random choices
 * write a 64x64 PNG to example.png in the cache directory, then start component selection with
 * that path and finish. openedSkin waits for that hand-off and decodes the file. Failures surface
 * as alert dialogs, which awaitDialogMessage reads and dismisses. Each choice's event is checked
 * in the log under the tag EventTracker.
 */
package me.jallarix.skinsforminecraftpe;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;

import testutil.Await;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinTypeSelectionActivityTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets a freshly set-up
     * activity opened from the drawer's create-a-skin item.
     */
    private final Activity activity = Robolectric.buildActivity(SkinTypeSelectionActivity.class, MySkinsActivityTest.drawerIntent(R.id.nav_create_a_skin)).setup().get();
    /**
     * The path every skin choice writes to and passes on as the "image file" extra.
     */
    private final File cached = new File(activity.getCacheDir(), "example.png");

    private Bitmap openedSkin() throws Exception { // waits for component selection, returns the skin it got
        // The skin is written in the background, so the test waits until a start request exists
        // before taking it.
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SkinComponentSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(cached.getAbsolutePath(), next.getStringExtra("image file"));
        assertTrue(activity.isFinishing());
        return BitmapFactory.decodeFile(cached.getPath());
    }

    private String awaitDialogMessage() throws Exception {
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        String message = EditorTesting.dialogMessage();
        // Dismissing the dialog lets the next awaitDialogMessage wait for a new one, instead of
        // reading this one again.
        ShadowDialog.getLatestDialog().dismiss();
        return message;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void acceptRewardPrompt() {
        click(R.id.skin_selection_activity_card_view_random);
        // Confirms the reward prompt, then idles the main looper so the tasks this posts run
        // before the test checks results.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean tracked(String event) {
        // True if any log line under the tag EventTracker has exactly this text.
        return ShadowLog.getLogsForTag("EventTracker").stream().anyMatch(item -> item.msg.equals(event));
    }

    @Test
    public void steveWritesTheDefaultSkinAndOpensComponentSelectionOrShowsTheFailure() throws Exception {
        // A directory sitting at the target path makes writing the PNG fail.
        cached.mkdirs(); // a folder in the way: the extraction fails
        click(R.id.skin_selection_activity_card_view_steve);
        assertEquals(activity.getString(R.string.skin_selection_activity_extracting_failed_message), awaitDialogMessage());

        // delete works only on an empty directory, which this one is, so the path is free for the
        // second try.
        cached.delete();
        click(R.id.skin_selection_activity_card_view_steve);
        Bitmap skin = openedSkin();
        assertEquals(64, skin.getWidth());
        assertEquals(64, skin.getHeight());
        // (8,8) lies in the head front, which the default skin paints opaque.
        assertEquals(255, Color.alpha(skin.getPixel(8, 8)));
        assertTrue(tracked("steve_skin"));
    }

    @Test
    public void randomShowsTheRewardedVideoThenMakesARandomSkin() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the rewarded video fails to load
        // and no skin is made.
        shadowOf(manager).setActiveNetworkInfo(null);
        acceptRewardPrompt();
        assertEquals(activity.getString(R.string.skin_selection_activity_reward_ad_load_failed_message), awaitDialogMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A connected Wi-Fi network lets the rewarded video path go through to making the random
        // skin.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true));
        acceptRewardPrompt();
        Bitmap skin = openedSkin();
        assertEquals(64, skin.getHeight());
        assertEquals(255, Color.alpha(skin.getPixel(8, 8)));
        // (40,8) must stay at alpha 0 in the random skin.
        assertEquals(0, Color.alpha(skin.getPixel(40, 8))); // the hat layer stays clear
        assertTrue(tracked("random_skin"));
    }

    @Test
    public void alexIsComingSoon() {
        click(R.id.skin_selection_activity_card_view_alex);
        assertEquals(activity.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anImageFileIsForwardedAtOnce() {
        // When the intent already names an image file, the activity forwards it unchanged to
        // component selection without waiting for any choice.
        Intent intent = new Intent(activity, SkinTypeSelectionActivity.class).putExtra("image file", "/a/skin.png");
        Activity forwarding = Robolectric.buildActivity(SkinTypeSelectionActivity.class, intent).setup().get();
        Intent next = shadowOf(forwarding).getNextStartedActivity();
        assertEquals(SkinComponentSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/a/skin.png", next.getStringExtra("image file"));
        assertTrue(forwarding.isFinishing());
    }
}
