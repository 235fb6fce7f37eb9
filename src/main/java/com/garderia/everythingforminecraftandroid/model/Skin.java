/*
 * Holds one skin listing and moves it between the server's JSON, Android Parcels and the app.
 * fromJson reads the required keys with getters that throw JSONException when a key is absent,
 * while ownersId and releasedAt fall back to null and 0. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, enums as their names and featured as a
 * "true"/"false" string, so the two must change together. Download and share URLs are both derived
 * from the id through buildSkinUrl, not from the stored link.
 */
package com.garderia.everythingforminecraftandroid.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Skin implements Parcelable, SkinData {

    /**
     * link comes from the JSON's net object and previewUrl from previews.main.
     */
    private String id, name, previewUrl, link;
    private long downloadCount, likeCount, releasedAt;
    private SkinModel model;
    private SkinStatus status;
    /**
     * Boxed so writeToParcel can call toString on it; the constructor autoboxes its primitive
     * argument and there is no setter, so it is never null.
     */
    private Boolean featured;
    private String ownersId;

    public static Skin fromJson(JSONObject data) throws JSONException {

        // Only these two keys are optional; every other key below must be present or getString,
        // getLong, getBoolean or getJSONObject throws JSONException.
        String ownersId = data.has("ownersId") ? data.getString("ownersId") : null;
        long releasedAt = data.has("releasedAt") ? data.getLong("releasedAt") : 0;

        return new Skin(
                data.getString("id"),
                data.getString("name"),
                data.getJSONObject("net").getString("link"),
                SkinModel.fromValue(data.getJSONObject("net").getString("type")),
                data.getJSONObject("previews").getString("main"),
                data.getLong("downloadCount"),
                data.getLong("likeCount"),
                SkinStatus.fromValue(data.getString("status")),
                data.getBoolean("featured"),
                ownersId,
                releasedAt
        );
    }

    public Skin(Parcel parcel) {
        // Reads in writeToParcel's order: id, name, link, model, previewUrl, downloads, likes,
        // status, featured, ownersId, releasedAt. A model written as "STEVE" by toString comes
        // back as STEVE through the case-insensitive match.
        this(parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                SkinModel.fromValue(parcel.readString()),
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                SkinStatus.fromValue(parcel.readString()),
                Boolean.parseBoolean(parcel.readString()),
                parcel.readString(),
                parcel.readLong()
        );
    }

    public Skin(String id, String name, String link, SkinModel model, String previewUrl,
                 long downloadCount, long likeCount, SkinStatus status, boolean featured,
                 String ownersId, long releasedAt) {
        this.id = id;
        this.name = name;
        this.link = link;
        this.model = model;
        this.previewUrl = previewUrl;
        this.downloadCount = downloadCount;
        this.likeCount = likeCount;
        this.status = status;
        this.featured = featured;

        this.ownersId = ownersId;
        this.releasedAt = releasedAt;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDownloadUrl() {
        return buildSkinUrl(id);
    }

    @Override
    public long getDownloadCount() {
        return downloadCount;
    }

    @Override
    public long getLikeCount() {
        return likeCount;
    }

    @Override
    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getLink() {
        return link;
    }

    /**
     * The skin's page, built from id like the download URL.
     */
    public String getShareLink() {
        return buildSkinUrl(id);
    }

    @Override
    public SkinStatus getStatus() {
        return status;
    }

    public boolean hasOwner() {
        // True when the JSON had an ownersId key or a non-null id was parcelled.
        return ownersId != null;
    }

    public String getOwnersId() {
        return ownersId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(link);
        parcel.writeString(model.toString());
        parcel.writeString(previewUrl);
        parcel.writeLong(downloadCount);
        parcel.writeLong(likeCount);
        parcel.writeString(status.toString());
        parcel.writeString(featured.toString());
        parcel.writeString(ownersId);
        parcel.writeLong(releasedAt);
    }

    public static final Creator<Skin> CREATOR = new Creator<Skin>() {

        @Override
        public Skin createFromParcel(Parcel parcel) {
            return new Skin(parcel);
        }

        @Override
        public Skin[] newArray(int size) {
            return new Skin[size];
        }
    };

    public enum SkinModel {

        ALEX("alex"),
        STEVE("steve");

        private String value;

        SkinModel(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Only "steve" in any letter case maps to STEVE; every other string, "alex" included, maps
         * to ALEX.
         */
        public static SkinModel fromValue(String name) {
            return name.equalsIgnoreCase("steve") ?  STEVE : ALEX;
        }
    }

    /**
     * For id "42" the result is the fixed base URL followed by "42"; the id is appended as is.
     */
    public static String buildSkinUrl(String id) {
        return "https://skins.appserver.example/skins/" + id;
    }
}
