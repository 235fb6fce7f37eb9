/*
 * Static helpers for the editor tests. write saves a bitmap as a PNG at quality 100 into the given
 * file and returns that file. dialogMessage reads the message view of the latest dialog, and
 * clickDialog presses one of its buttons.
 */
package me.jallarix.skinsforminecraftpe;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** What the skin editor's tests share: skin files and the latest dialog. */
final class EditorTesting {

    static File write(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void clickDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs whatever the click posted, so the dialog's effects are in
        // place before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
