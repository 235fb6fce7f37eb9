package me.jallarix.skinsforminecraftpe;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Binds a list of Skin objects to cards whose image size is computed once, from the screen width.
 * The context must be an Activity, because both constructors and view creation cast it.
 */
public class SkinAdapter extends RecyclerView.Adapter {

    Context context;
    private ArrayList skins;
    View.OnClickListener itemClickListener;
    Integer itemWidth;
    Integer itemHeight;
    boolean showTitles = true;
    boolean showStats = true;

    /**
     * With this constructor, titles and stats are always shown.
     */
    public SkinAdapter(Context context, ArrayList skins, View.OnClickListener itemClickListener, float divideImageBy) {
        //set context
        this.context = context;
        //set skins
        this.skins = skins;
        //set onClickListener
        this.itemClickListener = itemClickListener;
        //set the initial item width to screen width minus margin and item height to 66% of that width
        final Activity activity = (Activity) context;
        final Display display = activity.getWindowManager().getDefaultDisplay();
        // Example: a screen 1080 px wide at density 3 gives a width of 1080 - 60 = 1020 and a
        // height of (int)(1020 * 0.66) = 673. A divideImageBy of 2 then gives 510 by 336.
        itemWidth = (int)(display.getWidth() - 20 * context.getResources().getDisplayMetrics().density);
        itemHeight = (int)(itemWidth * 0.66);
        //set actual image size by dividing by given number
        itemWidth = (int)(itemWidth / divideImageBy);
        // Each step truncates to int. A divisor of zero gives Integer.MAX_VALUE, because the
        // division is done in float.
        itemHeight = (int)(itemHeight / divideImageBy);
    }

    /**
     * Sizing is the same as in the other constructor. The two flags are read once by each
     * SkinViewHolder when it is created.
     */
    public SkinAdapter(Context context, ArrayList skins, View.OnClickListener itemClickListener, float divideImageBy, boolean showTitles, boolean showStats) {
        //set context
        this.context = context;
        //set skins
        this.skins = skins;
        //set onClickListener
        this.itemClickListener = itemClickListener;
        //set the initial item width to screen width minus margin and item height to 66% of that width
        final Activity activity = (Activity) context;
        final Display display = activity.getWindowManager().getDefaultDisplay();
        itemWidth = (int)(display.getWidth() - 20 * context.getResources().getDisplayMetrics().density);
        itemHeight = (int)(itemWidth * 0.66);
        //set actual image size by dividing by given number
        itemWidth = (int)(itemWidth / divideImageBy);
        itemHeight = (int)(itemHeight / divideImageBy);
        //set if title, likes or downloads should show
        this.showTitles = showTitles;
        this.showStats = showStats;
    }

    public SkinViewHolder createSkinViewHolder(ViewGroup parent, int viewType) {
        //create view
        final Activity activity = (Activity) context;
        // attachToRoot is false because RecyclerView attaches item views itself.
        View v = activity.getLayoutInflater().inflate(R.layout.skin, parent, false);
        v.setOnClickListener(itemClickListener);
        //return view to viewholder
        return new SkinViewHolder(this, v);
    }

    public void setSkins(ArrayList skins) {
        // The adapter keeps the given list, not a copy. notifyDataSetChanged rebinds every visible
        // row.
        this.skins = skins;
        notifyDataSetChanged();
    }

    /**
     * Only views enabled by the flags are filled. A failure while filling is printed and skipped,
     * so one bad skin does not break the list. Fields set before the failure keep their new
     * values; the rest keep what the recycled holder showed before.
     */
    public void bindSkin(SkinViewHolder holder, int offset) {
        //get the skin
        Skin skin = (Skin)skins.get(offset);
        //update the UI
        try {
            //set skin title
            if (showTitles) holder.setTitle(skin.getName());
            //set skin stats (downloads + likes)
            if (showStats) {
                holder.setLikes(skin.getLikes());
                holder.setDownloads(skin.getDownloads());
            }
            //load the image
            holder.loadImage(skin.getPreviewUrl());
            //set image size
            holder.getImageView().setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return skins.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSkin((SkinViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSkinViewHolder(parent, viewType);
    }
}
