package me.jallarix.skinsforminecraftpe;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import me.jallarix.canvas.SkinCanvas;
import testutil.Await;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinComponentSelectionActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File file;

    /** Head front in the given colour, torso front green. */
    private void writeSkin(int head) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int x = 8; x < 16; x++) {
            for (int y = 8; y < 16; y++) {
                bitmap.setPixel(x, y, head);
                bitmap.setPixel(x + 12, y + 12, Color.GREEN);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private ActivityController<SkinComponentSelectionActivity> start(int head) throws Exception {
        file = folder.newFile();
        writeSkin(head);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinComponentSelectionActivity.class)
                .putExtra("image file", file.getAbsolutePath());
        return Robolectric.buildActivity(SkinComponentSelectionActivity.class, intent).setup();
    }

    private Bitmap loadedPreview(final SkinComponentSelectionActivity activity) throws Exception {
        Await.until(() -> activity.findViewById(R.id.skin_component_selection_activity_progress_bar)
                .getVisibility() == View.GONE);
        ImageView preview = activity.findViewById(R.id.skin_component_selection_activity_image_view_preview);
        return ((BitmapDrawable) preview.getDrawable()).getBitmap();
    }

    private String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private void clickDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void thePreviewIsTheScaledFrontViewAndReloadsOnResume() throws Exception {
        ActivityController<SkinComponentSelectionActivity> controller = start(Color.RED);
        Bitmap preview = loadedPreview(controller.get());
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels / 2;
        assertEquals(width, preview.getWidth());
        assertEquals(Math.round(width * 2.5), preview.getHeight());
        assertEquals(Color.RED, preview.getPixel(width / 2, preview.getHeight() * 4 / 32));
        assertEquals(Color.GREEN, preview.getPixel(width / 2, preview.getHeight() * 14 / 32));

        writeSkin(Color.BLUE);
        controller.pause().resume();
        preview = loadedPreview(controller.get());
        assertEquals(Color.BLUE, preview.getPixel(width / 2, preview.getHeight() * 4 / 32));
    }

    @Test
    public void touchingABodyPartOpensTheCanvasForIt() throws Exception {
        SkinComponentSelectionActivity activity = start(Color.RED).get();
        ImageView preview = activity.findViewById(R.id.skin_component_selection_activity_image_view_preview);
        int width = activity.getResources().getDisplayMetrics().widthPixels / 2;
        float x = width / 16, y = (int) Math.round(width * 2.5) / 32;
        Object[][] points = {
                {8, 4, SkinCanvas.BodyPart.HEAD}, {1, 10, SkinCanvas.BodyPart.RIGHT_ARM},
                {8, 19, SkinCanvas.BodyPart.TORSO}, {13, 8, SkinCanvas.BodyPart.LEFT_ARM},
                {7, 21, SkinCanvas.BodyPart.RIGHT_LEG}, {9, 31, SkinCanvas.BodyPart.LEFT_LEG}};
        for (Object[] point : points) {
            preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                    x * (int) point[0] + 1, y * (int) point[1] + 1, 0));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(SkinCanvasActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(point[2].toString(), next.getStringExtra("type"));
            assertEquals(file.getAbsolutePath(), next.getStringExtra("image file"));
        }
    }

    @Test
    public void aSkinThatCannotBeReadShowsTheNotLoadedDialog() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinComponentSelectionActivity.class)
                .putExtra("image file", new File(folder.getRoot(), "missing.png").getAbsolutePath());
        SkinComponentSelectionActivity activity = Robolectric.buildActivity(SkinComponentSelectionActivity.class, intent).setup().get();

        assertEquals(activity.getString(R.string.skin_not_loaded_message), dialogMessage());
        clickDialog(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveCopiesTheSkinToDownloadsOnceStorageIsAllowed() throws Exception {
        SkinComponentSelectionActivity activity = start(Color.RED).get();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        shadowOf(activity).clickMenuItem(R.id.action_save);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.skin_component_selection_activity_external_storage_permission_required),
                ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads.list().length);

        // a new screen: the real activity takes one request at a time
        activity = start(Color.RED).get();
        shadowOf(activity).clickMenuItem(R.id.action_save);
        request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        activity.onRequestPermissionsResult(request.requestCode, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        String saved = activity.getString(R.string.skin_component_selection_activity_skin_saved_message);
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(saved, dialogMessage());
        File[] files = downloads.listFiles();
        assertEquals(1, files.length);
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(files[0].toPath()));
    }

    @Test
    public void backAsksToSaveOrDiscardAndUploadOpensSubmit() throws Exception {
        SkinComponentSelectionActivity activity = start(Color.RED).get();

        shadowOf(activity).clickMenuItem(R.id.action_upload);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubmitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), next.getStringExtra("netFile"));

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.skin_component_selection_activity_skin_save_prompt_message), dialogMessage());
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }
}
