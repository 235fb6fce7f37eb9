package me.jallarix.skinsforminecraftpe;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import testutil.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinTypeSelectionActivityTest {

    private SkinTypeSelectionActivity start() {
        return Robolectric.buildActivity(SkinTypeSelectionActivity.class).setup().get();
    }

    /** Waits for component selection to open and returns the skin it was given. */
    private Bitmap openedSkin(Activity activity) throws Exception {
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SkinComponentSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(new File(activity.getCacheDir(), "example.png").getAbsolutePath(), next.getStringExtra("image file"));
        assertTrue(activity.isFinishing());
        return BitmapFactory.decodeFile(next.getStringExtra("image file"));
    }

    private String awaitDialogMessage() throws Exception {
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private void acceptRewardPrompt(Activity activity) {
        activity.findViewById(R.id.skin_selection_activity_card_view_random).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean tracked(String event) {
        return App.getInstance().getEventTracker().getEvents().contains(event);
    }

    @Test
    public void theSteveCardWritesTheDefaultSkinAndOpensComponentSelection() throws Exception {
        SkinTypeSelectionActivity activity = start();
        activity.findViewById(R.id.skin_selection_activity_card_view_steve).performClick();

        Bitmap skin = openedSkin(activity);
        assertEquals(64, skin.getWidth());
        assertEquals(64, skin.getHeight());
        assertEquals(255, Color.alpha(skin.getPixel(8, 8)));
        assertTrue(tracked("steve_skin"));
    }

    @Test
    public void aFailedExtractionShowsTheErrorDialog() throws Exception {
        SkinTypeSelectionActivity activity = start();
        new File(activity.getCacheDir(), "example.png").mkdirs();
        activity.findViewById(R.id.skin_selection_activity_card_view_steve).performClick();

        assertEquals(activity.getString(R.string.skin_selection_activity_extracting_failed_message), awaitDialogMessage());
    }

    @Test
    public void theRandomCardShowsTheRewardedVideoThenMakesARandomSkin() throws Exception {
        SkinTypeSelectionActivity activity = start();
        acceptRewardPrompt(activity);

        Bitmap skin = openedSkin(activity);
        assertEquals(64, skin.getHeight());
        assertEquals(255, Color.alpha(skin.getPixel(8, 8)));
        assertEquals(0, Color.alpha(skin.getPixel(40, 8))); // the hat layer stays clear
        assertTrue(tracked("random_skin"));
    }

    @Test
    public void aVideoThatFailsToLoadShowsItsDialogAndAlexIsComingSoon() throws Exception {
        SkinTypeSelectionActivity activity = start();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        acceptRewardPrompt(activity);

        assertEquals(activity.getString(R.string.skin_selection_activity_reward_ad_load_failed_message), awaitDialogMessage());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.skin_selection_activity_card_view_alex).performClick();
        assertEquals(activity.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anImageFileIsForwardedAtOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinTypeSelectionActivity.class)
                .putExtra("image file", "/some/skin.png");
        SkinTypeSelectionActivity activity = Robolectric.buildActivity(SkinTypeSelectionActivity.class, intent).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SkinComponentSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/some/skin.png", next.getStringExtra("image file"));
        assertTrue(activity.isFinishing());
    }
}
