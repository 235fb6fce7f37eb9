package me.jallarix.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A skin image in the standard layout: 64x64, or the older 64x32, whose left arm and leg use the
 * right ones' texture. It knows the rectangle of each face of each body part, draws the front view
 * and writes the image back as a PNG.
 */
public class SkinCanvas {

    /** Each part is a box: the corner of its texture and its width, height and depth. */
    public enum BodyPart {
        HEAD(0, 0, 8, 8, 8),
        TORSO(16, 16, 8, 12, 4),
        RIGHT_ARM(40, 16, 4, 12, 4),
        LEFT_ARM(32, 48, 4, 12, 4),
        RIGHT_LEG(0, 16, 4, 12, 4),
        LEFT_LEG(16, 48, 4, 12, 4);

        final int u, v, width, height, depth;

        BodyPart(int u, int v, int width, int height, int depth) {
            this.u = u;
            this.v = v;
            this.width = width;
            this.height = height;
            this.depth = depth;
        }
    }

    /**
     * The faces in the editor's tab order (the pager's position indexes this). For arms and legs
     * RIGHT is the outer face and LEFT the inner one.
     */
    public enum CanvasSide {
        FRONT, BACK, RIGHT, LEFT, TOP, BOTTOM
    }

    private final Bitmap image;

    /**
     * A null image (a file that could not be read) gives a canvas with no faces; save writes
     * nothing then.
     */
    public SkinCanvas(Bitmap image) {
        this.image = image == null ? null : image.copy(Bitmap.Config.ARGB_8888, true);
    }

    public Bitmap getImage() {
        return image;
    }

    public Rect getFaceRect(BodyPart part, CanvasSide side) {
        BodyPart box = part;
        if (image.getHeight() < 64 && part == BodyPart.LEFT_ARM) {
            box = BodyPart.RIGHT_ARM;
        } else if (image.getHeight() < 64 && part == BodyPart.LEFT_LEG) {
            box = BodyPart.RIGHT_LEG;
        }
        // The texture's first side strip faces the character's right: outer for right limbs,
        // inner for left ones.
        boolean leftLimb = box == BodyPart.LEFT_ARM || box == BodyPart.LEFT_LEG;
        int u = box.u, v = box.v, w = box.width, h = box.height, d = box.depth;
        switch (side) {
            case TOP:
                return new Rect(u + d, v, u + d + w, v + d);
            case BOTTOM:
                return new Rect(u + d + w, v, u + d + 2 * w, v + d);
            case FRONT:
                return new Rect(u + d, v + d, u + d + w, v + d + h);
            case BACK:
                return new Rect(u + 2 * d + w, v + d, u + 2 * d + 2 * w, v + d + h);
            case RIGHT:
                int right = leftLimb ? u + d + w : u;
                return new Rect(right, v + d, right + d, v + d + h);
            default:
                int left = leftLimb ? u : u + d + w;
                return new Rect(left, v + d, left + d, v + d + h);
        }
    }

    /** A copy of one face, or null when there is no image. */
    public Bitmap getFace(BodyPart part, CanvasSide side) {
        if (image == null) {
            return null;
        }
        Rect rect = getFaceRect(part, side);
        return Bitmap.createBitmap(image, rect.left, rect.top, rect.width(), rect.height());
    }

    /** The front view, 16x32: head over arms and torso, legs below, right arm on the left. */
    public Bitmap getBitmap() {
        Bitmap front = Bitmap.createBitmap(16, 32, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(front);
        drawFront(canvas, BodyPart.HEAD, 4, 0);
        drawFront(canvas, BodyPart.RIGHT_ARM, 0, 8);
        drawFront(canvas, BodyPart.TORSO, 4, 8);
        drawFront(canvas, BodyPart.LEFT_ARM, 12, 8);
        drawFront(canvas, BodyPart.RIGHT_LEG, 4, 20);
        drawFront(canvas, BodyPart.LEFT_LEG, 8, 20);
        return front;
    }

    private void drawFront(Canvas canvas, BodyPart part, int x, int y) {
        Rect rect = getFaceRect(part, CanvasSide.FRONT);
        canvas.drawBitmap(image, rect, new Rect(x, y, x + rect.width(), y + rect.height()), null);
    }

    public void save(OutputStream out) throws IOException {
        if (image != null) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        out.close();
    }
}
