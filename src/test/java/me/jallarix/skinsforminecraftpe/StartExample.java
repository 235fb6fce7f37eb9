package me.jallarix.skinsforminecraftpe;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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

import java.io.File;
import java.io.FileOutputStream;

import skinserver.SkinServer;
import testutil.Await;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the start example of the README (mvn -B test -Dtest=StartExample). Starts the skin
 * server, launches the app's launcher as a user would, taps through the first-time screen and the
 * cookies notice, prints the texts on each screen and saves a PNG of the skins screen as
 * target/start-example.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        SkinServer server = new SkinServer().start();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            FirstTimeActivity first = Robolectric.buildActivity(FirstTimeActivity.class, launch).setup().get();
            print("First-time screen", first.getWindow().getDecorView());
            first.findViewById(R.id.first_time_activity_button_start).performClick();

            SkinsActivity skins = Robolectric.buildActivity(SkinsActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
            AlertDialog cookies = (AlertDialog) ShadowDialog.getLatestDialog();
            print("Cookies notice", cookies.getWindow().getDecorView());
            cookies.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            RecyclerView list = skins.findViewById(R.id.skin_category_fragment_list_view_skins);
            Await.until(() -> list.getChildCount() > 0
                    && ((ImageView) list.getChildAt(0).findViewById(R.id.skin_image_view_image)).getDrawable() != null);
            print("Skins screen", skins.getWindow().getDecorView());
            System.out.println("Saved " + save(skins, new File("target", "start-example.png")).getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    static void print(String screen, View root) {
        System.out.println("== " + screen);
        printTexts(root);
    }

    static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static File save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
