/*
 * Shows one face of a skin part as an enlarged image and turns touches into face-pixel coordinates
 * for the tool. onCreateView takes the SkinCanvas and ToolSelector from the host, which must be a
 * SkinCanvasActivity. It reads the "type" and "rotation" arguments as enum names and registers
 * this fragment with the ToolSelector as a listener, whose run() repaints from the canvas.
 * onDestroyView unregisters it.
 */
package me.jallarix.skinsforminecraftpe.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import me.jallarix.canvas.SkinCanvas;
import me.jallarix.canvas.ToolSelector;
import me.jallarix.skinsforminecraftpe.SkinCanvasActivity;

/**
 * One face ("rotation") of one body part ("type") of the activity's skin, enlarged pixel for
 * pixel. Touching it uses the activity's tool there; it redraws after every change.
 */
public class CanvasFragment extends Fragment implements View.OnTouchListener, Runnable {

    private SkinCanvas skinCanvas;
    private ToolSelector toolSelector;
    private SkinCanvas.BodyPart bodyPart;
    private SkinCanvas.CanvasSide side;
    private ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SkinCanvasActivity activity = (SkinCanvasActivity) getActivity();
        skinCanvas = activity.getSkinCanvas();
        toolSelector = activity.getToolSelector();
        // valueOf throws IllegalArgumentException for a name that is not in the enum, and a
        // missing argument ends in NullPointerException.
        bodyPart = SkinCanvas.BodyPart.valueOf(getArguments().getString("type"));
        side = SkinCanvas.CanvasSide.valueOf(getArguments().getString("rotation"));

        FrameLayout layout = new FrameLayout(activity);
        imageView = new ImageView(activity);
        layout.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        imageView.setOnTouchListener(this);
        toolSelector.addListener(this);
        // Draws once before the layout is returned, so the page is not blank before the first
        // listener call.
        run();
        return layout;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the addListener in onCreateView, so each recreated view is registered only
        // once.
        toolSelector.removeListener(this);
        super.onDestroyView();
    }

    /** Draws the face as large as fits in the width and half the height of the screen. */
    @Override
    public void run() {
        Bitmap face = skinCanvas.getFace(bodyPart, side);
        if (face == null) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Integer division picks a whole-number scale. On a 1080x1920 screen with an 8x8 face, the
        // width gives 972/8 = 121 and the height gives 960/8 = 120, so the scale is 120 and the
        // image is 960x960. The max keeps the scale at 1 when the face is larger than that area.
        // The false filter keeps the pixels sharp.
        int scale = Math.max(1, Math.min(metrics.widthPixels * 9 / 10 / face.getWidth(),
                metrics.heightPixels / 2 / face.getHeight()));
        imageView.setImageBitmap(Bitmap.createScaledBitmap(
                face, face.getWidth() * scale, face.getHeight() * scale, false));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Bitmap face = skinCanvas.getFace(bodyPart, side);
        int action = event.getActionMasked();
        if (face != null && view.getWidth() > 0 && view.getHeight() > 0
                && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
            // Maps the touch back to face pixels in proportion to the view size. With a face 8
            // wide in a 960-wide view, a touch at x = 500 gives 500*8/960 = 4.
            int x = (int) (event.getX() * face.getWidth() / view.getWidth());
            int y = (int) (event.getY() * face.getHeight() / view.getHeight());
            // Moves that slide off the image give negative or too-large coordinates and are
            // dropped.
            if (x >= 0 && y >= 0 && x < face.getWidth() && y < face.getHeight()) {
                // The last argument is true for ACTION_DOWN and false for the moves that follow it
                // in the gesture.
                toolSelector.use(side, x, y, action == MotionEvent.ACTION_DOWN);
            }
        }
        // Returns true for every event, including ignored ones, so the view keeps receiving the
        // later MOVE events of the gesture.
        return true;
    }
}
