/*
 * LinearLayoutManager that ignores the measure specs passed to it and instead sizes the list from
 * the default display and the given aspect ratio. The context passed in must be an Activity,
 * because of the cast in onMeasure.
 */
package me.jallarix.skinsforminecraftpe.layout;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;

public class AspectRatioLayoutManager extends LinearLayoutManager {

    private float aspectRatio;
    private Context context;

    public AspectRatioLayoutManager(Context context, float aspectRatio) {
        super(context);
        this.context = context;
        this.aspectRatio = aspectRatio;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // full screen width, height from the aspect ratio scaled down to two thirds
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int fullWidth = display.getWidth();
        // For example, a width of 1080 and a ratio of 2.0 give 1080 / 2.0 * 0.66 = 356.4, which is
        // truncated to 356.
        setMeasuredDimension(fullWidth, (int) (fullWidth / aspectRatio * 0.66));
    }
}
