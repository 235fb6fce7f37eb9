/*
 * Robolectric tests of the skin submission screen. The form fragment takes a skin file, checks the
 * name, category and creator, and asks to confirm. The upload then goes to a local SkinServer, and
 * a result fragment shows success with share and show actions, or the server's refusal. The
 * helpers chain together: start opens the screen from the drawer, fill types the form and presses
 * submit, and upload also confirms and waits for the result fragment. snackbar reads the last
 * snackbar text out of the view tree. The server is stopped after each test that started one.
 */
package me.jallarix.skinsforminecraftpe;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import me.jallarix.skinsforminecraftpe.fragments.SubmitFormFragment;
import me.jallarix.skinsforminecraftpe.fragments.SubmitSuccessFragment;
import skinserver.SkinServer;
import skinserver.Store;
import testutil.Await;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubmitActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private SkinServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Writes a blank PNG of the given size. Only the size matters to the checks, since 64x32 and
     * 64x64 are accepted and other sizes refused.
     */
    private File png(String name, int width, int height) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens the screen from the drawer; an edited skin comes as the "netFile" extra. */
    private static SubmitActivity start(File netFile) {
        Intent intent = MySkinsActivityTest.drawerIntent(R.id.nav_submit_a_skin);
        // Also checks that the drawer item for submitting really targets SubmitActivity.
        assertEquals(SubmitActivity.class.getName(), intent.getComponent().getClassName());
        if (netFile != null) {
            intent.putExtra("netFile", netFile.getAbsolutePath());
        }
        return Robolectric.buildActivity(SubmitActivity.class, intent).setup().get();
    }

    private static void collectSnackbarTexts(View view, List<String> texts) {
        // snackbar_text is the text view inside a design-library snackbar, so matching on its id
        // finds snackbar messages anywhere in the window.
        if (view.getId() == R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectSnackbarTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The text of the snackbar shown last. */
    private static String snackbar(Activity activity) {
        // Idles first so a snackbar posted by the last action is attached before the search.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collectSnackbarTexts(activity.getWindow().getDecorView(), texts);
        // Takes the last match in depth-first order as the newest snackbar, or null when none is
        // shown.
        return texts.isEmpty() ? null : texts.get(texts.size() - 1);
    }

    private static Fragment shown(SubmitActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.submit_activity_linear_layout_fragment);
    }

    private static void fill(SubmitActivity activity, String name, int category, String creator) {
        ((EditText) activity.findViewById(R.id.submit_form_fragment_edit_text_name)).setText(name);
        ((Spinner) activity.findViewById(R.id.submit_form_fragment_spinner_category)).setSelection(category);
        ((EditText) activity.findViewById(R.id.submit_form_fragment_edit_text_creator)).setText(creator);
        // Submit runs the checks. Idling lets their snackbar or the confirm dialog appear before
        // the caller looks.
        activity.findViewById(R.id.submit_form_fragment_button_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the form, confirms, and waits for the result screen. */
    private static SubmitActivity upload(File skin, String name, String creator) throws Exception {
        final SubmitActivity activity = start(skin);
        // Category index 1 is a real category. Index 0 stands for none chosen and fails the
        // category check.
        fill(activity, name, 1, creator);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for the result fragment and its view, whether the server accepted or refused the
        // skin.
        Await.until(() -> shown(activity) instanceof SubmitSuccessFragment && shown(activity).getView() != null);
        return activity;
    }

    private static Store.StoredSkin lastSkin(SkinServer server) {
        // The store appends new skins, so the last entry is the latest upload.
        return server.store.skins.get(server.store.skins.size() - 1);
    }

    @Test
    public void editedSkinIsPreviewedAndAPickOfTheWrongSizeIsRefused() throws Exception {
        // 64x32 is one of the two accepted sizes, so the edited skin is previewed.
        File skin = png("edited.png", 64, 32);
        SubmitActivity activity = start(skin);
        ImageView preview = activity.findViewById(R.id.submit_form_fragment_image_view_skin);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(skin.getAbsolutePath(), preview.getTag());
        // The preview is scaled to the display width minus 20 dp. For example, a 320 px display at
        // density 1 gives 300 px.
        int width = activity.getWindowManager().getDefaultDisplay().getWidth()
                - (int) (20 * activity.getResources().getDisplayMetrics().density);
        assertEquals(width, ((android.graphics.drawable.BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());

        activity.findViewById(R.id.submit_form_fragment_button_select_skin).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Picking a file goes through a chooser that wraps a GET_CONTENT intent.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The picked 32x32 PNG has the wrong size. It is refused with a snackbar and the preview
        // is hidden.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png("square.png", 32, 32))));

        assertEquals(activity.getString(R.string.submit_form_fragment_file_bad_format), snackbar(activity));
        assertEquals(View.GONE, preview.getVisibility());

        // A gallery's URI ends in a number; the copy takes the content's own name.
        Robolectric.buildContentProvider(GalleryProvider.class).create("gallery.test").get().image = png("42", 64, 64);
        activity.findViewById(R.id.submit_form_fragment_button_select_skin).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery.test/images/media/42")));
        assertEquals(View.VISIBLE, preview.getVisibility());
        // The copy is named after the provider's display name, gallery.png, and not after the
        // URI's last segment.
        assertTrue(((String) preview.getTag()).endsWith("/gallery.png"));
    }

    /** A gallery that serves one PNG under a numeric URI, with the display name gallery.png. */
    public static class GalleryProvider extends ContentProvider {
        /**
         * Set by the test after the provider is created. Every URI opens this same file.
         */
        File image;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Answers any query with a single row holding only the display name, whatever
            // projection was asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"gallery.png"});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file read-only, whatever mode is requested.
            return ParcelFileDescriptor.open(image, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider only serves content. Insert returns null, and delete and update report
            // zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void eachFormCheckShowsItsOwnMessageAndAValidFormAsksToConfirm() throws Exception {
        SubmitActivity empty = start(null);
        // The name and category are valid, so the only failing check is the missing file.
        fill(empty, "Blue Steve", 1, "");
        assertEquals(empty.getString(R.string.submit_form_fragment_file_required), snackbar(empty));

        SubmitActivity activity = start(png("skin.png", 64, 64));
        // Each row holds the name, category index, creator and the resource name of the expected
        // message. Every row is submitted in turn on the same activity and fails a different
        // check. "Stev" has four characters, too few. "Crème Knight" fails on a non-ASCII letter,
        // although the creator link in a later test may contain one.
        String[][] cases = {
                {"", "1", "", "submit_form_fragment_name_required"},
                {"Stev", "1", "", "submit_form_fragment_name_too_short"},
                {"Shit Steve", "1", "", "submit_form_fragment_name_bad_language"},
                {"Steve!!", "1", "", "submit_form_fragment_name_bad_characters"},
                {"Crème Knight", "1", "", "submit_form_fragment_name_bad_characters"},
                {"Blue Steve", "0", "", "submit_form_fragment_category_required"},
                {"Blue Steve", "1", "ftp://steve", "submit_form_fragment_creator_invalid_link"},
        };
        for (String[] c : cases) {
            fill(activity, c[0], Integer.parseInt(c[1]), c[2]);
            // getIdentifier turns the resource name from the row into the string's id.
            int message = activity.getResources().getIdentifier(c[3], "string", activity.getPackageName());
            // The name is passed as the assertion message, so a failure shows which row broke.
            assertEquals(c[0], activity.getString(message), snackbar(activity));
        }
        // None of the invalid forms reached the confirm dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());

        fill(activity, "Blue Steve", 1, "www.steve.example");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button cancels and leaves the form fragment in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof SubmitFormFragment);
    }

    @Test
    public void uploadStoresAPendingSkinUnderOneDeviceIdAndOffersShareAndShow() throws Exception {
        server = new SkinServer().start();
        File skin = png("blue.png", 64, 64);
        SubmitActivity activity = upload(skin, "Blue Steve", "https://crème.example/me");

        Store.StoredSkin stored = lastSkin(server);
        assertEquals("Blue Steve", stored.name);
        // Category index 1 is stored as "f", and a new upload starts with status "p".
        assertEquals("f", stored.category);
        assertEquals("https://crème.example/me", stored.creator);
        assertEquals("p", stored.status);
        assertArrayEquals(Files.readAllBytes(skin.toPath()), stored.png);
        // The server records the device id that the app keeps in the uniqueDeviceId preference.
        assertEquals(stored.udi, PreferenceManager.getDefaultSharedPreferences(activity).getString("uniqueDeviceId", null));
        // The success text is the uploaded prompt with {name} replaced by the skin's name.
        assertEquals(activity.getString(R.string.submit_success_fragment_uploaded_prompt).replace("{name}", "Blue Steve"),
                ((TextView) activity.findViewById(R.id.submit_success_fragment_text_view_message)).getText().toString());

        activity.findViewById(R.id.submit_success_fragment_button_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Blue Steve"));
        // The shared text carries the new skin's id as id=, so a link to it can be built from the
        // text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + stored.id));

        activity.findViewById(R.id.submit_success_fragment_button_show_skin).performClick();
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(SkinActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(stored.id, show.getIntExtra("id", -1));
        // owns_skin tells the skin screen that this device uploaded the skin.
        assertTrue(show.getBooleanExtra("owns_skin", false));
        SkinActivity skinScreen = Robolectric.buildActivity(SkinActivity.class, show).setup().get();
        TextView skinName = skinScreen.findViewById(R.id.skin_fragment_text_view_name);
        Await.until(() -> skinName.isShown());
        assertEquals("Blue Steve", skinName.getText().toString());

        // A second upload, 64x32 with an empty creator, gets a new id but the same device id.
        upload(png("red.png", 64, 32), "Red Steve", "");
        assertNotEquals(stored.id, lastSkin(server).id);
        assertEquals(stored.udi, lastSkin(server).udi);
        RecyclerView mySkins = Robolectric.buildActivity(MySkinsActivity.class).setup().get().findViewById(R.id.skin_list_activity_recycler_view);
        Await.until(() -> mySkins.getChildCount() > 0);
        // My skins lists exactly the two uploads made from this device id.
        assertEquals(2, mySkins.getAdapter().getItemCount());
    }

    @Test
    public void aRebuiltScreenKeepsTheFormAndSendsTheSkinOnce() throws Exception {
        server = new SkinServer().start();
        // Taken before anything is sent, so the final check can show exactly one skin was stored.
        int before = server.store.skins.size();
        Intent intent = MySkinsActivityTest.drawerIntent(R.id.nav_submit_a_skin).putExtra("netFile", png("once.png", 64, 64).getAbsolutePath());
        ActivityController<SubmitActivity> controller = Robolectric.buildActivity(SubmitActivity.class, intent).setup();
        fill(controller.get(), "Blue Steve", 1, "");
        // A rebuilt form keeps what was typed and the picked file.
        controller.recreate().get().findViewById(R.id.submit_form_fragment_button_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The server answers only after the screen is rebuilt again, while the upload is under way.
        synchronized (server.store) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            controller.recreate();
        }
        SubmitActivity activity = controller.get();
        Await.until(() -> shown(activity) instanceof SubmitSuccessFragment && shown(activity).getView() != null);
        // One more skin means neither rebuild sent the upload a second time.
        assertEquals(before + 1, server.store.skins.size());
        assertEquals("Blue Steve", lastSkin(server).name);
    }

    @Test
    public void aSkinTheServerRefusesShowsItsMessageWithoutShareOrShow() throws Exception {
        server = new SkinServer().start();
        int before = server.store.skins.size();
        File skin = png("changed.png", 64, 64);
        final SubmitActivity activity = start(skin);
        fill(activity, "Blue Steve", 1, "");
        // The file changes after it was picked: the server checks it again.
        Files.write(skin.toPath(), Files.readAllBytes(png("small.png", 16, 16).toPath()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Await.until(() -> shown(activity) instanceof SubmitSuccessFragment && shown(activity).getView() != null);

        // The server's refusal text is shown as it came, the success actions are hidden, and the
        // store keeps its size.
        assertEquals("The skin file is not a 64x32 or 64x64 PNG.",
                ((TextView) activity.findViewById(R.id.submit_success_fragment_text_view_message)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.submit_success_fragment_linear_layout_success).getVisibility());
        assertEquals(before, server.store.skins.size());
    }
}
