package me.jallarix.canvas;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The editor's tool and colour for one body part of a SkinCanvas. It applies the tool to the faces,
 * clears the face on show, keeps the changes for undo and redo, and tells its listeners (the shown
 * faces) after every change.
 */
public class ToolSelector {

    private final SkinCanvas canvas;
    private final SkinCanvas.BodyPart bodyPart;
    private SkinCanvas.CanvasSide side = SkinCanvas.CanvasSide.FRONT;
    private CanvasTool tool = CanvasTool.BRUSH;
    private Integer colour = Color.BLACK;
    private final Deque<int[]> undo = new ArrayDeque<>();
    private final Deque<int[]> redo = new ArrayDeque<>();
    private final List<Runnable> listeners = new ArrayList<>();

    public ToolSelector(SkinCanvas canvas, SkinCanvas.BodyPart bodyPart) {
        this.canvas = canvas;
        this.bodyPart = bodyPart;
    }

    public void setTool(CanvasTool tool) {
        this.tool = tool;
    }

    public Integer getColour() {
        return colour;
    }

    public void setColour(Integer colour) {
        this.colour = colour;
    }

    /** The face on show, which clear() clears. */
    public void setSide(SkinCanvas.CanvasSide side) {
        this.side = side;
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    /**
     * Uses the tool on pixel (x, y) of a face. The change made from the first touch of a stroke on
     * is taken back by one undo.
     */
    public void use(SkinCanvas.CanvasSide face, int x, int y, boolean strokeStart) {
        Bitmap image = canvas.getImage();
        Rect rect = canvas.getFaceRect(bodyPart, face);
        int px = rect.left + x;
        int py = rect.top + y;
        if (tool == CanvasTool.PICKER) {
            colour = image.getPixel(px, py);
            return;
        }
        if (strokeStart) {
            remember();
        }
        if (tool == CanvasTool.FILL) {
            fill(image, rect, px, py);
        } else {
            image.setPixel(px, py, tool == CanvasTool.ERASER ? Color.TRANSPARENT : colour);
        }
        changed();
    }

    /** Makes the face on show transparent. */
    public void clear() {
        remember();
        Rect rect = canvas.getFaceRect(bodyPart, side);
        canvas.getImage().setPixels(new int[rect.width() * rect.height()], 0, rect.width(),
                rect.left, rect.top, rect.width(), rect.height());
        changed();
    }

    public void undo() {
        step(undo, redo);
    }

    public void redo() {
        step(redo, undo);
    }

    private void step(Deque<int[]> from, Deque<int[]> to) {
        if (from.isEmpty()) {
            return;
        }
        to.push(pixels());
        int[] pixels = from.pop();
        Bitmap image = canvas.getImage();
        image.setPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        changed();
    }

    private void remember() {
        undo.push(pixels());
        redo.clear();
    }

    private int[] pixels() {
        Bitmap image = canvas.getImage();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return pixels;
    }

    /** Flood-fills the area of the touched pixel's colour, four-connected, within the face. */
    private void fill(Bitmap image, Rect rect, int x, int y) {
        int target = image.getPixel(x, y);
        if (target == colour) {
            return;
        }
        Deque<int[]> open = new ArrayDeque<>();
        open.push(new int[]{x, y});
        while (!open.isEmpty()) {
            int[] p = open.pop();
            if (!rect.contains(p[0], p[1]) || image.getPixel(p[0], p[1]) != target) {
                continue;
            }
            image.setPixel(p[0], p[1], colour);
            open.push(new int[]{p[0] + 1, p[1]});
            open.push(new int[]{p[0] - 1, p[1]});
            open.push(new int[]{p[0], p[1] + 1});
            open.push(new int[]{p[0], p[1] - 1});
        }
    }

    private void changed() {
        for (Runnable listener : new ArrayList<>(listeners)) {
            listener.run();
        }
    }
}
