/*
 * Renders a 64x64 skin through SkinAvatarRenderer and samples the result at known points; the
 * head, body, arm and leg fronts each have their own colour. The test checks the strip's size and
 * that each part lands where the front view draws it. It also checks that the single arm and leg
 * fronts fill both sides, and that a clear column separates the front view from the next one.
 */
package me.jallarix.skinsforminecraftpe;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinAvatarRendererTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Fills a rectangle whose top-left corner is (left, top); the right and bottom edges are
     * exclusive.
     */
    private static void fill(Bitmap bitmap, int left, int top, int width, int height, int colour) {
        for (int x = left; x < left + width; x++) {
            for (int y = top; y < top + height; y++) {
                bitmap.setPixel(x, y, colour);
            }
        }
    }

    @Test
    public void renderDrawsTheFrontViewWithMirroredArmAndLegFirst() throws Exception {
        Bitmap skin = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        fill(skin, 8, 8, 8, 8, Color.RED);     // head front
        fill(skin, 20, 20, 8, 12, Color.GREEN); // body front
        fill(skin, 44, 20, 4, 12, Color.BLUE);  // arm front
        fill(skin, 4, 20, 4, 12, Color.YELLOW); // leg front
        File file = folder.newFile("skin.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            skin.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Bitmap strip = new SkinAvatarRenderer(file).render();

        // The strip is 51 by 32; the front view uses x 0 to 15, and x 16 is clear.
        assertEquals(51, strip.getWidth());
        assertEquals(32, strip.getHeight());
        assertEquals(Color.RED, strip.getPixel(8, 4));
        assertEquals(Color.GREEN, strip.getPixel(8, 14));
        // Blue at x 1 and at x 14 puts an arm on each side of the body, which spans x 4 to 11.
        assertEquals(Color.BLUE, strip.getPixel(1, 14));
        assertEquals(Color.BLUE, strip.getPixel(14, 14));
        // Yellow at x 5 and x 10 shows that both legs are drawn from the one leg front.
        assertEquals(Color.YELLOW, strip.getPixel(5, 25));
        assertEquals(Color.YELLOW, strip.getPixel(10, 25));
        // the one clear pixel between the front view and the next
        assertEquals(Color.TRANSPARENT, strip.getPixel(16, 14));
    }
}
