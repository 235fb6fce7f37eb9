/*
 * Builds a small preview strip of a skin by copying pixel cells out of the net image and drawing
 * four views side by side. render asks renderRotation for rotations 1, 2, 3 and 0. renderRotation
 * places the head, the head overlay when enabled, body, arms and legs from the get methods,
 * mirroring the arm and leg on wide views. Each get method checks the rotation, decodes the file
 * again and copies its cell pixel by pixel, so the image must be at least 64 by 32 pixels or
 * getPixel throws. If decoding fails, decodeFile returns null and getPixel throws
 * NullPointerException.
 */
package me.jallarix.skinsforminecraftpe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.File;
import java.security.InvalidParameterException;

public class SkinAvatarRenderer {

    private File file = null;
    private Boolean showOverlay = false;

    public SkinAvatarRenderer(File netFile) {
        file = netFile;
    }

    public Bitmap render() {
        // Width 51 is the views 16 + 8 + 16 + 8 plus three 1-pixel gaps. Height 32 is 8 for the
        // head, 12 for the body and 12 for the legs.
        Bitmap bitmap = Bitmap.createBitmap(51, 32, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int rotation;

        for (int i = 0; i < 4; i++) {
            // For i = 0 to 3 this gives rotations 1, 2, 3 and 0, which are wide, narrow, wide and
            // narrow.
            rotation = (i + 1) % 4;
            Bitmap avatar = renderRotation(rotation);
            // Each x is the previous x plus that view's width plus 1: 0, then 0 + 16 + 1 = 17, 17
            // + 8 + 1 = 26 and 26 + 16 + 1 = 43.
            if (i == 0) {
                canvas.drawBitmap(avatar, 0, 0, paint);
            } else if (i == 1) {
                canvas.drawBitmap(avatar, 17, 0, paint);
            } else if (i == 2) {
                canvas.drawBitmap(avatar, 26, 0, paint);
            } else {
                canvas.drawBitmap(avatar, 43, 0, paint);
            }
        }

        return bitmap;
    }

    public Bitmap renderRotation(int rotation) {
        // layout index: the rotation shifted back by one, wrapping 0 to 3
        int facing = rotation - 1;
        if (facing == -1) {
            facing = 3;
        }
        // Facings 0 and 2 (rotations 1 and 3) are 16 wide to fit two arms beside an 8-wide body;
        // the others are 8 wide.
        Bitmap bitmap = Bitmap.createBitmap((facing == 0 || facing == 2) ? 16 : 8, 32, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        Bitmap head = getHead(rotation);
        // The 8-wide head sits at x 4 in a 16-wide view and at x 0 in an 8-wide one, centred
        // either way.
        canvas.drawBitmap(head, ((facing == 0 || facing == 2) ? 4 : 0), 0, paint);

        if (showOverlay) {
            // The overlay uses the same rotation and position, so it lands exactly over the head.
            Bitmap headOverlay = getHeadOverlay(rotation);
            canvas.drawBitmap(headOverlay, ((facing == 0 || facing == 2) ? 4 : 0), 0, paint);
        }

        Bitmap body = getBody(rotation);
        // A wide view puts its 8-wide body at x 4; a narrow view puts its 4-wide body at x 2,
        // centred in 8.
        canvas.drawBitmap(body, ((facing == 0 || facing == 2) ? 4 : 2), 8, paint);

        Bitmap arms = getArms(rotation);
        // On wide views this is the left arm at x 0 to 4. On narrow views it lands at x 2, over
        // the body drawn just before.
        canvas.drawBitmap(arms, ((facing == 0 || facing == 2) ? 0 : 2), 8, paint);

        Bitmap legs = getLegs(rotation);
        // On wide views this leg fills x 4 to 8, and the mirrored copy below fills 8 to 12.
        canvas.drawBitmap(legs, ((facing == 0 || facing == 2) ? 4 : 2), 20, paint);

        // setScale(-1, 1) flips columns and postTranslate then adds 16 or 12. Arm columns 0 to 3
        // end up at x 15 down to 12, and leg columns 0 to 3 at x 11 down to 8, each flipped.
        if (facing == 0 || facing == 2) {
            Matrix armMatrix = new Matrix();
            armMatrix.setScale(-1, 1);
            armMatrix.postTranslate(16, 8);
            canvas.drawBitmap(arms, armMatrix, paint);
            Matrix legMatrix = new Matrix();
            legMatrix.setScale(-1, 1);
            legMatrix.postTranslate(12, 20);
            canvas.drawBitmap(legs, legMatrix, paint);
        }

        return bitmap;
    }

    /**
     * Rotations 0 to 3 copy an 8x8 cell from rows y 8 to 15 at x = rotation * 8, so rotation 2
     * reads x 16 to 23. Rotations 4 and 5, which render does not use, read rows y 0 to 7 at x 8 or
     * 16.
     */
    public Bitmap getHead(int rotation) {
        if (rotation != 1 && rotation != 2 && rotation != 3 && rotation != 0 && rotation != 4 && rotation != 5) {
            throw new InvalidParameterException("Unknown rotation parameter specified.");
        }
        Bitmap bitmap;
        if (rotation != 4 && rotation != 5) {
            int offset = rotation * 8;
            bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            Bitmap netBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            for (int x = offset; x < offset + bitmap.getWidth(); x++) {
                for (int y = 8; y < 8 + bitmap.getHeight(); y++) {
                    bitmap.setPixel(x - offset, y - 8, netBitmap.getPixel(x, y));
                }
            }
        } else {
            bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            Bitmap netBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            int offset = rotation == 4 ? 8 : 16;
            for (int x = offset; x < offset + bitmap.getWidth(); x++) {
                for (int y = 0; y < 0 + bitmap.getHeight(); y++) {
                    bitmap.setPixel(x - offset, y - 0, netBitmap.getPixel(x, y));
                }
            }
        }
        return bitmap;
    }

    public Bitmap getHeadOverlay(int rotation) {
        if (rotation != 1 && rotation != 2 && rotation != 3 && rotation != 0) {
            throw new InvalidParameterException("Unknown rotation parameter specified.");
        }
        // The overlay cell sits 32 pixels right of the head cell, so rotation 1 reads x 40 to 47,
        // y 8 to 15.
        int offset = 32 + (rotation * 8);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Bitmap netBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        for (int x = offset; x < offset + bitmap.getWidth(); x++) {
            for (int y = 8; y < 8 + bitmap.getHeight(); y++) {
                bitmap.setPixel(x - offset, y - 8, netBitmap.getPixel(x, y));
            }
        }
        return bitmap;
    }

    public Bitmap getBody(int rotation) {
        if (rotation != 1 && rotation != 2 && rotation != 3 && rotation != 0) {
            throw new InvalidParameterException("Unknown rotation parameter specified.");
        }
        // Offsets 16, 20, 28 and 32 for rotations 0 to 3, with widths 4, 8, 4 and 8, give adjacent
        // cells at x 16 to 19, 20 to 27, 28 to 31 and 32 to 39, all at y 20 to 31.
        int offset = 16 + (rotation * 4);
        if (rotation == 2) {
            offset = 28;
        } else if (rotation == 3) {
            offset = 32;
        }
        Bitmap bitmap = Bitmap.createBitmap((rotation == 1 || rotation == 3) ? 8 : 4, 12, Bitmap.Config.ARGB_8888);
        Bitmap netBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        for (int x = offset; x < offset + bitmap.getWidth(); x++) {
            for (int y = 20; y < 20 + bitmap.getHeight(); y++) {
                bitmap.setPixel(x - offset, y - 20, netBitmap.getPixel(x, y));
            }
        }
        return bitmap;
    }

    public Bitmap getArms(int rotation) {
        if (rotation != 1 && rotation != 2 && rotation != 3 && rotation != 0 && rotation != 4 && rotation != 5) {
            throw new InvalidParameterException("Unknown rotation parameter specified.");
        }
        Bitmap bitmap;
        if (rotation != 4 && rotation != 5) {
            // Arm cells are 4x12 at x 40 + rotation * 4, y 20 to 31, so rotation 1 reads x 44 to
            // 47. This one arm is drawn on both sides of wide views.
            int offset = 40 + (rotation * 4);
            bitmap = Bitmap.createBitmap(4, 12, Bitmap.Config.ARGB_8888);
            Bitmap netBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            for (int x = offset; x < offset + bitmap.getWidth(); x++) {
                for (int y = 20; y < 20 + bitmap.getHeight(); y++) {
                    bitmap.setPixel(x - offset, y - 20, netBitmap.getPixel(x, y));
                }
            }
        } else {
            // Rotations 4 and 5 read 4x4 cells at y 16 to 19, x 44 or 48.
            bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            Bitmap netBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            int offset = rotation == 4 ? 44 : 48;
            for (int x = offset; x < offset + bitmap.getWidth(); x++) {
                for (int y = 16; y < 16 + bitmap.getHeight(); y++) {
                    bitmap.setPixel(x - offset, y - 16, netBitmap.getPixel(x, y));
                }
            }
        }
        return bitmap;
    }

    public Bitmap getLegs(int rotation) {
        if (rotation != 1 && rotation != 2 && rotation != 3 && rotation != 0 && rotation != 4 && rotation != 5) {
            throw new InvalidParameterException("Unknown rotation parameter specified.");
        }
        Bitmap bitmap;
        if (rotation != 4 && rotation != 5) {
            // Leg cells are 4x12 at x rotation * 4, y 20 to 31, so rotation 3 reads x 12 to 15.
            int offset = rotation * 4;
            bitmap = Bitmap.createBitmap(4, 12, Bitmap.Config.ARGB_8888);
            Bitmap netBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            for (int x = offset; x < offset + bitmap.getWidth(); x++) {
                for (int y = 20; y < 20 + bitmap.getHeight(); y++) {
                    bitmap.setPixel(x - offset, y - 20, netBitmap.getPixel(x, y));
                }
            }
        } else {
            bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            Bitmap netBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // Rotations 4 and 5 read 4x4 cells at y 16 to 19, x 4 or 8.
            int offset = rotation == 4 ? 4 : 8;
            for (int x = offset; x < offset + 4; x++) {
                for (int y = 16; y < 16 + 4; y++) {
                    bitmap.setPixel(x - offset, y - 16, netBitmap.getPixel(x, y));
                }
            }
        }
        return bitmap;
    }
}
