package com.garderia.everythingforminecraftandroid.model;

/**
 * What a detail screen reads from the item it shows.
 */
public interface SkinData {

    String getId();

    String getName();

    long getDownloadCount();

    long getLikeCount();

    String getPreviewUrl();

    SkinStatus getStatus();
}
