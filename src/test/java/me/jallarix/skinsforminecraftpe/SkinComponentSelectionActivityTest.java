/*
 * Robolectric tests of the screen that shows a skin's front view and opens an editor for the body
 * part touched. Each test writes a 64x64 PNG into a temporary file through writeSkin and
 * startWithSkin, then starts the activity with that path as the "image file" extra. The tests
 * cover the scaled preview and its reload on resume, touches that open the canvas, the dialog for
 * an unreadable skin, saving to Downloads behind the storage permission, and the upload and back
 * actions. Native graphics mode makes pixel reads return real decoded colours.
 */
package me.jallarix.skinsforminecraftpe;

import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.ImageView;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;

import testutil.Await;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.DialogInterface.*;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinComponentSelectionActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Path of the current skin, set by startWithSkin. writeSkin writes to whatever it holds, so it
     * must be set before writeSkin runs.
     */
    private File file;
    private final java.util.List<ActivityController<?>> started = new java.util.ArrayList<>();

    @After
    public void endTheReloads() { // a reload left running would show its dialog in a later test
        // Steps through the lifecycle in order, pause, then stop, then destroy, so any work tied
        // to the activity ends with the test.
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
    }

    private void writeSkin(int head) throws Exception { // the head front in this colour
        // A new ARGB_8888 bitmap starts fully transparent, so only the square painted below has
        // colour.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // setPixels with offset 0, stride 8, x 8, y 8, width 8 and height 8 fills the square from
        // (8,8) to (15,15). The 64 copies of the colour supply exactly 8 by 8 pixels.
        bitmap.setPixels(java.util.Collections.nCopies(64, head).stream().mapToInt(i -> i).toArray(), 0, 8, 8, 8, 8, 8);
        EditorTesting.write(bitmap, file);
    }

    private ActivityController<SkinComponentSelectionActivity> start(File skin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinComponentSelectionActivity.class)
                .putExtra("image file", skin.getAbsolutePath());
        // setup() runs create, start, resume and makes the window visible, so the skin load has
        // begun when this returns.
        ActivityController<SkinComponentSelectionActivity> controller = Robolectric.buildActivity(SkinComponentSelectionActivity.class, intent).setup();
        started.add(controller);
        return controller;
    }

    private ActivityController<SkinComponentSelectionActivity> startWithSkin() throws Exception {
        file = folder.newFile();
        writeSkin(Color.RED);
        return start(file);
    }

    private Bitmap loadedPreview(SkinComponentSelectionActivity activity) throws Exception {
        // The preview loads off the main thread. The progress bar turning GONE is the sign that
        // the drawable is set and can be read.
        Await.until(() -> activity.findViewById(R.id.skin_component_selection_activity_progress_bar).getVisibility() == View.GONE);
        ImageView preview = activity.findViewById(R.id.skin_component_selection_activity_image_view_preview);
        return ((BitmapDrawable) preview.getDrawable()).getBitmap();
    }

    @Test
    public void thePreviewIsTheScaledFrontViewAndReloadsOnResume() throws Exception {
        ActivityController<SkinComponentSelectionActivity> controller = startWithSkin();
        Bitmap preview = loadedPreview(controller.get());
        int width = preview.getWidth(), height = preview.getHeight();
        // The preview is half the screen wide and 2.5 times as tall as it is wide. For example, a
        // width of 160 gives a height of 400.
        assertEquals(controller.get().getResources().getDisplayMetrics().widthPixels / 2, width);
        assertEquals(Math.round(width * 2.5), height);
        // Divides the height into 32 rows and samples row 4 at mid width, which falls on the head.
        // With a height of 400 that is y = 50.
        assertEquals(Color.RED, preview.getPixel(width / 2, height * 4 / 32));

        writeSkin(Color.BLUE);
        // Pausing and resuming makes the activity read the file again, so the blue skin written
        // just before must show up.
        controller.pause().resume();
        assertEquals(Color.BLUE, loadedPreview(controller.get()).getPixel(width / 2, height * 4 / 32));
    }

    @Test
    public void touchingABodyPartOpensTheCanvasForIt() throws Exception {
        SkinComponentSelectionActivity activity = startWithSkin().get();
        View preview = activity.findViewById(R.id.skin_component_selection_activity_image_view_preview);
        int width = activity.getResources().getDisplayMetrics().widthPixels / 2;
        // One cell is 1/16 of the width and 1/32 of the height, using integer division. With a
        // width of 160 the cell is 10 by 12 px, so the head point (8,4) becomes the touch (81,
        // 49). Adding 1 keeps each touch inside its cell rather than on an edge.
        float x = width / 16, y = (int) Math.round(width * 2.5) / 32;
        Object[][] points = {{8, 4, "HEAD"}, {1, 10, "RIGHT_ARM"}, {8, 19, "TORSO"}, {13, 8, "LEFT_ARM"},
                {7, 21, "RIGHT_LEG"}, {9, 31, "LEFT_LEG"}};
        for (Object[] point : points) {
            preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                    x * (int) point[0] + 1, y * (int) point[1] + 1, 0));
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the intent its own touch started.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(SkinCanvasActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(point[2], next.getStringExtra("type"));
            assertEquals(file.getAbsolutePath(), next.getStringExtra("image file"));
        }
    }

    @Test
    public void aSkinThatCannotBeReadShowsTheNotLoadedDialog() throws Exception {
        // The file is never created, so loading fails and the activity must report it.
        SkinComponentSelectionActivity activity = start(new File(folder.getRoot(), "missing.png")).get();
        assertEquals(activity.getString(R.string.skin_not_loaded_message), EditorTesting.dialogMessage());
        EditorTesting.clickDialog(BUTTON_NEUTRAL);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveCopiesTheSkinToDownloadsOnceStorageIsAllowed() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        String[] storage = {WRITE_EXTERNAL_STORAGE};
        // Denies first, then grants, each time on a freshly started activity. The denial leaves
        // the toast behind, and only the grant copies a file.
        for (int answer : new int[]{PERMISSION_DENIED, PERMISSION_GRANTED}) {
            SkinComponentSelectionActivity activity = startWithSkin().get(); // the activity takes one request at a time
            shadowOf(activity).clickMenuItem(R.id.action_save);
            int request = shadowOf(activity).getLastRequestedPermission().requestCode;
            // The shadow application gets the permission before the result is delivered, because
            // the activity may check the permission again when it handles the result.
            if (answer == PERMISSION_GRANTED) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
            activity.onRequestPermissionsResult(request, storage, new int[]{answer});
        }
        // The latest toast still comes from the denied pass, since the granted pass answers with a
        // dialog instead.
        assertEquals(RuntimeEnvironment.getApplication().getString(
                R.string.skin_component_selection_activity_external_storage_permission_required), ShadowToast.getTextOfLatestToast());
        // The copy runs in the background, so the test waits for the saved dialog before reading
        // its message.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(RuntimeEnvironment.getApplication().getString(
                R.string.skin_component_selection_activity_skin_saved_message), EditorTesting.dialogMessage());
        File[] files = downloads.listFiles();
        // Exactly one file means the Downloads folder held nothing before, and the denied pass
        // wrote nothing.
        assertEquals(1, files.length);
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(files[0].toPath()));
    }

    @Test
    public void backAsksToSaveOrDiscardAndUploadOpensSubmit() throws Exception {
        SkinComponentSelectionActivity activity = startWithSkin().get();
        // Upload hands the same path to SubmitActivity under the "netFile" extra, not "image
        // file".
        shadowOf(activity).clickMenuItem(R.id.action_upload);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubmitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), next.getStringExtra("netFile"));

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.skin_component_selection_activity_skin_save_prompt_message), EditorTesting.dialogMessage());
        // The negative button of the save prompt finishes the activity.
        EditorTesting.clickDialog(BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }
}
