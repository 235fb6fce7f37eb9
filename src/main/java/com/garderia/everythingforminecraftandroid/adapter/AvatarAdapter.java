/*
 * Shows avatar images in a RecyclerView from an array of URLs, loaded through the given Glide
 * RequestManager, and reports the URL of the tapped avatar to a Callback. The row count is the
 * array's length, and each bind fixes the URL that the row's click listener reports.
 */
package com.garderia.everythingforminecraftandroid.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.garderia.everythingforminecraftandroid.model.Callback;

import me.jallarix.skinsforminecraftpe.R;

/**
 * One image per avatar URL; a click hands the URL to the callback. The placeholder shows until an
 * image loads, and stays when it cannot.
 */
public class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.AvatarViewHolder> {

    private final String[] avatarUrls;
    private final Callback<String> callback;
    private final LayoutInflater inflater;
    private final RequestManager glide;

    public AvatarAdapter(String[] avatarUrls, Callback<String> callback, LayoutInflater inflater,
                         RequestManager glide) {
        this.avatarUrls = avatarUrls;
        this.callback = callback;
        this.inflater = inflater;
        this.glide = glide;
    }

    @Override
    public AvatarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AvatarViewHolder(inflater.inflate(R.layout.avatar_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AvatarViewHolder holder, int position) {
        // Final so the click listener captures this row's URL; a recycled holder gets a new
        // listener, with its new URL, on its next bind.
        final String avatarUrl = avatarUrls[position];
        // Calling into on a recycled ImageView makes Glide drop the request the view had before,
        // so a reused row does not end up showing the previous avatar.
        glide.load(avatarUrl)
                .placeholder(R.drawable.avatar_placeholder)
                .error(R.drawable.avatar_placeholder)
                .into(holder.avatar);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onResult(avatarUrl);
            }
        });
    }

    @Override
    public int getItemCount() {
        return avatarUrls.length;
    }

    static class AvatarViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;

        AvatarViewHolder(View itemView) {
            super(itemView);
            // Looked up once for each inflated view rather than on every bind.
            avatar = itemView.findViewById(R.id.avatar_item_image_view);
        }
    }
}
