/*
 * Exercises the skin canvas editor under Robolectric with native graphics, using generated skin
 * PNGs in a temporary folder. start opens SkinCanvasActivity with a body part type and the file
 * path. front finds the fragment whose rotation argument is FRONT, along with its image. touch
 * presses the centre of one cell of an 8 by 8 grid, and pixel and shown read the edited skin and
 * the enlarged face. The tests cover the tabs, the tools, undo and redo, writing the skin back on
 * leaving, and an unreadable file.
 */
package me.jallarix.skinsforminecraftpe;

import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.*;
import android.widget.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinCanvasActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // white, with a black column on the head front's fifth column (x 12) and a red left arm front (1, 1)
    private File skin(int height) throws Exception {
        // The black column covers y 8 to 15 at x 12, and the red pixel at (37, 53) is written only
        // for the 64-high layout.
        Bitmap bitmap = Bitmap.createBitmap(64, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 8; y < 16; y++) bitmap.setPixel(12, y, Color.BLACK);
        if (height == 64) bitmap.setPixel(37, 53, Color.RED);
        return EditorTesting.write(bitmap, folder.newFile());
    }

    /**
     * The extras are "type", naming the body part, and "image file", holding the absolute path.
     */
    private ActivityController<SkinCanvasActivity> start(String type, File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinCanvasActivity.class)
                .putExtra("type", type).putExtra("image file", file.getAbsolutePath());
        return Robolectric.buildActivity(SkinCanvasActivity.class, intent).setup();
    }

    private ImageView front(SkinCanvasActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Matching on the rotation argument finds the front face whatever the tab order; if
            // nothing matches, the test fails.
            if ("FRONT".equals(fragment.getArguments().getString("rotation")))
                return (ImageView) ((ViewGroup) fragment.getView()).getChildAt(0);
        }
        throw new AssertionError();
    }

    // touches the middle of pixel (x, y) of an 8x8 face
    private void touch(SkinCanvasActivity activity, int x, int y) {
        // Cell (x, y) maps to the view point ((x + 0.5) * width / 8, (y + 0.5) * height / 8); for
        // x 7 on a 400-wide image, that is x 375, inside the last cell.
        ImageView image = front(activity);
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                (x + 0.5f) * image.getWidth() / 8, (y + 0.5f) * image.getHeight() / 8, 0));
    }

    private int pixel(SkinCanvasActivity activity, int x, int y) {
        return activity.getSkinCanvas().getImage().getPixel(x, y);
    }

    private Bitmap shown(SkinCanvasActivity activity) {
        return ((BitmapDrawable) front(activity).getDrawable()).getBitmap();
    }

    @Test
    public void eachSideIsATabShowingThatFaceEnlarged() throws Exception {
        SkinCanvasActivity activity = start("LEFT_ARM", skin(64)).get();
        TabLayout tabs = activity.findViewById(R.id.canvas_activity_tab_layout);
        String[] titles = {"Front", "Back", "Outer", "Inner", "Top", "Bottom"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], tabs.getTabAt(i).getText());
        Bitmap shown = shown(activity);
        // The left arm front is 4 wide and 12 high, so the shown width divided by 4 gives the
        // enlargement, and the height must be 12 times that.
        int scale = shown.getWidth() / 4;
        assertEquals(12 * scale, shown.getHeight());
        // The centre of cell (1, 1) is red, from skin pixel (37, 53), while cell (0, 0) stays
        // white.
        assertEquals(Color.RED, shown.getPixel(scale * 3 / 2, scale * 3 / 2));
        assertEquals(Color.WHITE, shown.getPixel(scale / 2, scale / 2));
    }

    @Test
    public void theToolsPaintFillPickEraseAndClear() throws Exception {
        SkinCanvasActivity a = start("HEAD", skin(64)).get();
        a.findViewById(R.id.canvas_activity_colour).performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.colour_picker_red)).setProgress(255);
        EditorTesting.clickDialog(BUTTON_POSITIVE);
        a.findViewById(R.id.canvas_activity_brush).performClick();
        touch(a, 7, 0);
        // The head front starts at (8, 8), so cell (7, 0) is skin pixel (15, 8); the last column
        // of the enlarged view turns red as well.
        assertEquals(Color.RED, pixel(a, 15, 8));
        assertEquals(Color.RED, shown(a).getPixel(shown(a).getWidth() - 1, 0));

        // the black column bounds the fill to the four columns left of it
        a.findViewById(R.id.canvas_activity_fill).performClick();
        touch(a, 1, 1);
        // The fill starts at cell (1, 1), skin pixel (9, 9), and reaches (8, 8). It stops at the
        // black column, leaving x 13 white, and does not spread past the face's edge to (7, 8).
        assertEquals(Color.RED, pixel(a, 8, 8));
        assertEquals(Color.BLACK, pixel(a, 12, 8));
        assertEquals(Color.WHITE, pixel(a, 13, 8));
        assertEquals(Color.WHITE, pixel(a, 7, 8)); // the head's right side

        a.findViewById(R.id.canvas_activity_picker).performClick();
        // The picker takes black from cell (4, 3), skin pixel (12, 11), and the brush then paints
        // that black at (14, 14).
        touch(a, 4, 3);
        a.findViewById(R.id.canvas_activity_brush).performClick();
        touch(a, 6, 6);
        assertEquals(Color.BLACK, pixel(a, 14, 14));
        a.findViewById(R.id.canvas_activity_eraser).performClick();
        touch(a, 6, 6);
        // The eraser makes the pixel transparent, not white.
        assertEquals(Color.TRANSPARENT, pixel(a, 14, 14));

        a.findViewById(R.id.canvas_activity_clear).performClick();
        EditorTesting.clickDialog(BUTTON_POSITIVE);
        // Clear empties only the current face: its black pixel becomes transparent, while (7, 8),
        // outside the face, stays white.
        assertEquals(Color.TRANSPARENT, pixel(a, 12, 8));
        assertEquals(Color.WHITE, pixel(a, 7, 8));
    }

    @Test
    public void undoAndRedoTakeBackAndRedoTheLastChanges() throws Exception {
        SkinCanvasActivity a = start("HEAD", skin(64)).get();
        // With no tool or colour chosen, a touch paints black, changing (8, 8) and then (9, 8).
        touch(a, 0, 0);
        touch(a, 1, 0);
        shadowOf(a).clickMenuItem(R.id.action_undo);
        shadowOf(a).clickMenuItem(R.id.action_undo);
        // Two undos take back both strokes. One redo then restores only the first, so (8, 8) is
        // black again and (9, 8) stays white.
        assertEquals(Color.WHITE, pixel(a, 8, 8));
        shadowOf(a).clickMenuItem(R.id.action_redo);
        assertEquals(Color.BLACK, pixel(a, 8, 8));
        assertEquals(Color.WHITE, pixel(a, 9, 8));
    }

    @Test
    public void leavingWritesBackA64x32SkinWhoseLeftLegIsTheRightOnes() throws Exception {
        // A 32-high skin has room for one leg only, so the left leg is edited on the right leg's
        // pixels.
        File file = skin(32);
        ActivityController<SkinCanvasActivity> controller = start("LEFT_LEG", file);
        // A touch at view point (1, 1) lands in the face's top-left cell, skin pixel (4, 20) of
        // the leg front.
        front(controller.get()).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Leaving writes the skin back to the file, which keeps its 32-row height.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(32, saved.getHeight());
        assertEquals(Color.BLACK, saved.getPixel(4, 20));
    }

    @Test
    public void anUnreadableFileShowsTheNotLoadedDialogAndIsLeftAsItWas() throws Exception {
        File file = folder.newFile();
        // The file holds bytes that do not decode as an image.
        java.nio.file.Files.write(file.toPath(), "not a PNG".getBytes());
        ActivityController<SkinCanvasActivity> controller = start("TORSO", file);
        // The not-loaded dialog must be confirmed, after which the activity finishes and leaves
        // the file's bytes unchanged.
        EditorTesting.clickDialog(BUTTON_POSITIVE);
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertEquals("not a PNG", new String(java.nio.file.Files.readAllBytes(file.toPath())));
    }
}
