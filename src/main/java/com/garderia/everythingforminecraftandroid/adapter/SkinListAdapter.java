/*
 * Lists skins as preview images with optional names in a RecyclerView, gives every image the same
 * size and passes the tapped skin to an OnSkinClickListener. The size is worked out once in the
 * constructor from the display width, so binding does not recompute it; each bind applies that
 * size, loads the preview with Glide and sets a click listener that captures that row's skin.
 */
package com.garderia.everythingforminecraftandroid.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garderia.everythingforminecraftandroid.model.Skin;

import java.util.List;

import me.jallarix.skinsforminecraftpe.R;

/**
 * A row of skin previews. Each image is the screen width (less a margin) divided by
 * divideImageBy, two thirds as high; a click hands the skin to the listener.
 */
public class SkinListAdapter extends RecyclerView.Adapter<SkinListAdapter.SkinHolder> {

    public interface OnSkinClickListener {
        void onSkinClick(Skin skin);
    }

    private final Context context;
    private final List<Skin> skins;
    private final OnSkinClickListener listener;
    private final int itemWidth, itemHeight;
    private final boolean showTitles;

    public SkinListAdapter(Context context, List<Skin> skins, OnSkinClickListener listener,
                           float divideImageBy, boolean showTitles) {
        this.context = context;
        this.skins = skins;
        this.listener = listener;
        this.showTitles = showTitles;
        // The context must be an Activity, or this cast fails. Example: a 1080 px wide display at
        // density 3 gives 1080 - 60 = 1020 px; with divideImageBy 2 each image is 510 px wide and
        // 336 px high (1020 * 0.66 / 2 = 336.6, truncated by the int cast).
        int width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth()
                - 20 * context.getResources().getDisplayMetrics().density);
        itemWidth = (int) (width / divideImageBy);
        itemHeight = (int) (width * 0.66 / divideImageBy);
    }

    @Override
    public SkinHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SkinHolder(LayoutInflater.from(context).inflate(R.layout.skin_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SkinHolder holder, int position) {
        // Final so the click listener below reports this row's skin, even after the holder is
        // reused.
        final Skin skin = skins.get(position);
        holder.image.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
        Glide.with(context).load(skin.getPreviewUrl()).into(holder.image);
        holder.name.setText(skin.getName());
        // With showTitles false the name is GONE and takes no space under the image.
        holder.name.setVisibility(showTitles ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSkinClick(skin);
            }
        });
    }

    @Override
    public int getItemCount() {
        return skins.size();
    }

    static class SkinHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        SkinHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.skin_list_item_image_view);
            name = itemView.findViewById(R.id.skin_list_item_text_view_name);
        }
    }
}
