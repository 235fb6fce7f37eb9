/*
 * View holder for one skin row: it finds the title, stat and image views in the inflated item,
 * sizes and shows or hides them from its SkinAdapter's settings, and offers setters that the
 * adapter calls while binding. Images are fetched with Glide at the adapter's item size.
 */
package me.jallarix.skinsforminecraftpe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.NumberFormat;

public class SkinViewHolder extends RecyclerView.ViewHolder {

    TextView titleView;
    TextView likesView;
    TextView downloadsView;
    ImageView imageView;
    final SkinAdapter adapter;

    SkinViewHolder(SkinAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // The adapter's listener is attached to the whole item view, so a tap anywhere on the row
        // reaches it.
        itemView.setOnClickListener(adapter.itemClickListener);
        titleView = itemView.findViewById(R.id.skin_text_view_title);
        likesView = itemView.findViewById(R.id.skin_text_view_likes);
        downloadsView = itemView.findViewById(R.id.skin_text_view_downloads);
        imageView = itemView.findViewById(R.id.skin_image_view_image);
        // Sizing happens at creation, so the row already has its final height before any image
        // arrives.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(adapter.itemWidth, adapter.itemHeight));
        // Visibility is fixed per holder from the adapter flags, which is why bindSkin skips the
        // setters for hidden fields.
        if (adapter.showTitles) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (adapter.showStats) {
            likesView.setVisibility (View.VISIBLE);
            downloadsView.setVisibility(View.VISIBLE);
        } else {
            likesView.setVisibility (View.GONE);
            downloadsView.setVisibility (View.GONE);
        }
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Uses the default locale's grouping, e.g. 12345 shows as 12,345 in English; a null value
     * makes format throw.
     */
    public void setDownloads(Integer downloads) {
        //Downloads.
        downloadsView.setText(NumberFormat.getNumberInstance().format(downloads));
    }



    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLikes(Integer likes) {
        //Likes.
        likesView.setText(NumberFormat.getNumberInstance().format(likes));
    }

    /**
     * override makes Glide decode at the item size, matching the layout params set on the image
     * view.
     */
    public void loadImage(String url) {
        //load & scale down image
        com.bumptech.glide.Glide.with(adapter.context).load(url).override(adapter.itemWidth, adapter.itemHeight).into(imageView);
    }

}
