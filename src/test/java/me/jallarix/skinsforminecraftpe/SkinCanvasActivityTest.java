package me.jallarix.skinsforminecraftpe;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinCanvasActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A white skin with a black column at x 12, y 8 to 15 (the head front's fifth column). */
    private File skin(int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 8; y < 16; y++) {
            bitmap.setPixel(12, y, Color.BLACK);
        }
        if (height == 64) {
            bitmap.setPixel(37, 53, Color.RED); // left arm front (1, 1)
        }
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private ActivityController<SkinCanvasActivity> start(String type, File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinCanvasActivity.class)
                .putExtra("type", type)
                .putExtra("image file", file.getAbsolutePath());
        return Robolectric.buildActivity(SkinCanvasActivity.class, intent).setup();
    }

    private ImageView front(SkinCanvasActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if ("FRONT".equals(fragment.getArguments().getString("rotation"))) {
                return (ImageView) ((ViewGroup) fragment.getView()).getChildAt(0);
            }
        }
        throw new AssertionError("no front face");
    }

    /** Touches the centre of face pixel (x, y) on a face 8 wide and 8 high. */
    private void touch(SkinCanvasActivity activity, int x, int y) {
        ImageView image = front(activity);
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                (x + 0.5f) * image.getWidth() / 8, (y + 0.5f) * image.getHeight() / 8, 0));
    }

    private int pixel(SkinCanvasActivity activity, int x, int y) {
        return activity.getSkinCanvas().getImage().getPixel(x, y);
    }

    private void click(SkinCanvasActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private void clickDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void eachSideOfTheBodyPartIsATabShowingThatFaceEnlarged() throws Exception {
        SkinCanvasActivity activity = start("LEFT_ARM", skin(64)).get();

        TabLayout tabs = activity.findViewById(R.id.canvas_activity_tab_layout);
        String[] titles = {"Front", "Back", "Outer", "Inner", "Top", "Bottom"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        ImageView image = front(activity);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int scale = shown.getWidth() / 4;
        assertEquals(12 * scale, shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(scale + scale / 2, scale + scale / 2));
        assertEquals(Color.WHITE, shown.getPixel(scale / 2, scale / 2));
    }

    @Test
    public void theToolsPaintFillPickEraseAndClear() throws Exception {
        SkinCanvasActivity activity = start("HEAD", skin(64)).get();

        click(activity, R.id.canvas_activity_colour);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.colour_picker_red)).setProgress(255);
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        click(activity, R.id.canvas_activity_brush);
        touch(activity, 7, 0);
        assertEquals(Color.RED, pixel(activity, 15, 8));
        Bitmap shown = ((BitmapDrawable) front(activity).getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() - 1, 0));

        // the black column bounds the fill to the four columns left of it
        click(activity, R.id.canvas_activity_fill);
        touch(activity, 1, 1);
        assertEquals(Color.RED, pixel(activity, 8, 8));
        assertEquals(Color.RED, pixel(activity, 11, 15));
        assertEquals(Color.BLACK, pixel(activity, 12, 8));
        assertEquals(Color.WHITE, pixel(activity, 13, 8));

        click(activity, R.id.canvas_activity_picker);
        touch(activity, 4, 3);
        click(activity, R.id.canvas_activity_brush);
        touch(activity, 6, 6);
        assertEquals(Color.BLACK, pixel(activity, 14, 14));

        click(activity, R.id.canvas_activity_eraser);
        touch(activity, 6, 6);
        assertEquals(Color.TRANSPARENT, pixel(activity, 14, 14));

        click(activity, R.id.canvas_activity_clear);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.TRANSPARENT, pixel(activity, 8, 8));
        assertEquals(Color.TRANSPARENT, pixel(activity, 12, 8));
        assertEquals(Color.WHITE, pixel(activity, 7, 8)); // the head's right side stays
    }

    @Test
    public void undoAndRedoTakeBackAndRedoTheLastChanges() throws Exception {
        SkinCanvasActivity activity = start("HEAD", skin(64)).get();
        touch(activity, 0, 0);
        touch(activity, 1, 0);

        shadowOf(activity).clickMenuItem(R.id.action_undo);
        assertEquals(Color.BLACK, pixel(activity, 8, 8));
        assertEquals(Color.WHITE, pixel(activity, 9, 8));
        shadowOf(activity).clickMenuItem(R.id.action_undo);
        assertEquals(Color.WHITE, pixel(activity, 8, 8));
        shadowOf(activity).clickMenuItem(R.id.action_redo);
        assertEquals(Color.BLACK, pixel(activity, 8, 8));
        assertEquals(Color.WHITE, pixel(activity, 9, 8));
    }

    @Test
    public void leavingWritesTheSkinBackToItsFile() throws Exception {
        File file = skin(64);
        ActivityController<SkinCanvasActivity> controller = start("HEAD", file);
        touch(controller.get(), 0, 0);

        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();

        assertEquals(Color.BLACK, BitmapFactory.decodeFile(file.getPath()).getPixel(8, 8));
    }

    @Test
    public void aSkinOf64x32EditsItsRightLegForTheLeftOne() throws Exception {
        File file = skin(32);
        ActivityController<SkinCanvasActivity> controller = start("LEFT_LEG", file);
        ImageView image = front(controller.get());
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        controller.pause().stop().destroy();

        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(32, saved.getHeight());
        assertEquals(Color.BLACK, saved.getPixel(4, 20));
    }

    @Test
    public void anUnreadableFileShowsTheNotLoadedDialogThatClosesTheScreen() throws Exception {
        File file = folder.newFile();
        SkinCanvasActivity activity = start("TORSO", file).get();

        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
