/*
 * Drives the app from the launcher through to a skins list filled by a local SkinServer, printing
 * the visible texts of each screen and saving the final screen as a PNG. It runs under the JUnit
 * runner but asserts nothing. The qualifiers fix a 360x640 dp xhdpi screen, 2 px per dp, so the
 * saved image has a stable size. print walks the view tree depth first and prints a title only at
 * the top call.
 */
package me.jallarix.skinsforminecraftpe;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garderia.skinsforminecraftpeandroid.activity.FirstTimeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import skinserver.SkinServer;
import testutil.Await;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the README's start example (mvn -B test -Dtest=StartExample). Starts the skin
 * server, launches the launcher as a user would, taps Start and the cookies notice's OK, prints
 * the texts on each screen and saves the skins screen as target/start-example.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        // The server is stopped in the finally block, so a failure along the way does not leave it
        // running.
        SkinServer server = new SkinServer().start();
        try {
            FirstTimeActivity first = Robolectric.buildActivity(FirstTimeActivity.class).setup().get();
            print("First-time screen", first.getWindow().getDecorView());
            first.findViewById(R.id.first_time_activity_button_start).performClick();

            // Robolectric does not launch the next activity itself, so the intent
            // FirstTimeActivity asked for is built by hand.
            SkinsActivity skins = Robolectric.buildActivity(SkinsActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
            // On the first run SkinsActivity shows the cookies notice, which is the latest dialog
            // at this point.
            AlertDialog cookies = (AlertDialog) ShadowDialog.getLatestDialog();
            print("Cookies notice", cookies.getWindow().getDecorView());
            cookies.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            RecyclerView list = skins.findViewById(R.id.skin_category_fragment_list_view_skins);
            // Waits until the first row's image is loaded too, so the screenshot shows a picture
            // and not an empty slot.
            Await.until(() -> list.getChildCount() > 0
                    && ((ImageView) list.getChildAt(0).findViewById(R.id.skin_image_view_image)).getDrawable() != null);
            View window = skins.getWindow().getDecorView();
            print("Skins screen", window);
            // The bitmap takes the decor view's size in pixels, and drawing the decor view
            // captures the whole window.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            // The path is relative to the working directory. try-with-resources closes the stream
            // even if compress fails.
            try (FileOutputStream out = new FileOutputStream("target/start-example.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/start-example.png");
        } finally {
            server.stop();
        }
    }

    /** Prints the texts of the views on screen. */
    static void print(String title, View view) {
        if (title != null) {
            System.out.println("== " + title);
        }
        // Skips views that are hidden or have no visible area on screen, along with their
        // children, so only what a user sees is printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // The loop condition stops at once for views that are not groups. Children get a null
        // title, so only the top call prints a header.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(null, ((ViewGroup) view).getChildAt(i));
        }
    }
}
