/*
 * Models an account from the skin server, either a guest or a full user, and carries it through
 * JSON and Parcels. fromJson picks the constructor from the guest flag and then sets uid, which no
 * constructor accepts. writeToParcel and the Parcel constructor share one layout: name, guest, uid
 * and premium as strings, then, for full users only, the names, six counts, bio and website, so
 * the guest flag must be read before deciding how much follows. The counts are boxed Longs written
 * with writeLong, so the full constructors fill them; the shorter full constructor sets the last
 * four to 0.
 */
package com.garderia.everythingforminecraftandroid.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A guest carries only a uid, a name and a premium flag. Every other field is null unless a non-guest
 * constructor sets it.
 */
public class User implements Parcelable {

    private String uid, name, firstName, lastName, bio, website;

    /**
     * Thirty-five fixed avatar image URLs, nine numbered -1 to -9, then 1 to 26, in that order;
     * nothing in this class indexes it.
     */
    public static final String[] AVATAR_URLS = {
            "https://cdn.appserver.example/images/avatars/-1.png",
            "https://cdn.appserver.example/images/avatars/-2.png",
            "https://cdn.appserver.example/images/avatars/-3.png",
            "https://cdn.appserver.example/images/avatars/-4.png",
            "https://cdn.appserver.example/images/avatars/-5.png",
            "https://cdn.appserver.example/images/avatars/-6.png",
            "https://cdn.appserver.example/images/avatars/-7.png",
            "https://cdn.appserver.example/images/avatars/-8.png",
            "https://cdn.appserver.example/images/avatars/-9.png",
            "https://cdn.appserver.example/images/avatars/1.png",
            "https://cdn.appserver.example/images/avatars/2.png",
            "https://cdn.appserver.example/images/avatars/3.png",
            "https://cdn.appserver.example/images/avatars/4.png",
            "https://cdn.appserver.example/images/avatars/5.png",
            "https://cdn.appserver.example/images/avatars/6.png",
            "https://cdn.appserver.example/images/avatars/7.png",
            "https://cdn.appserver.example/images/avatars/8.png",
            "https://cdn.appserver.example/images/avatars/9.png",
            "https://cdn.appserver.example/images/avatars/10.png",
            "https://cdn.appserver.example/images/avatars/11.png",
            "https://cdn.appserver.example/images/avatars/12.png",
            "https://cdn.appserver.example/images/avatars/13.png",
            "https://cdn.appserver.example/images/avatars/14.png",
            "https://cdn.appserver.example/images/avatars/15.png",
            "https://cdn.appserver.example/images/avatars/16.png",
            "https://cdn.appserver.example/images/avatars/17.png",
            "https://cdn.appserver.example/images/avatars/18.png",
            "https://cdn.appserver.example/images/avatars/19.png",
            "https://cdn.appserver.example/images/avatars/20.png",
            "https://cdn.appserver.example/images/avatars/21.png",
            "https://cdn.appserver.example/images/avatars/22.png",
            "https://cdn.appserver.example/images/avatars/23.png",
            "https://cdn.appserver.example/images/avatars/24.png",
            "https://cdn.appserver.example/images/avatars/25.png",
            "https://cdn.appserver.example/images/avatars/26.png"};

    private boolean
            guest;

    /**
     * Boxed, but isPremium() unboxes it. Every constructor sets it, the Parcel one for guests too.
     */
    private Boolean
            premium;

    /**
     * Null for guests; full users get them from their constructor or, from a Parcel, through
     * readLong.
     */
    private Long
            postCount,
            commentCount,
            likeCount,
            shareCount,
            viewCount,
            followerCount;

    /**
     * Guest constructor; uid stays null until fromJson or a Parcel sets it.
     */
    public User(String name, boolean premium) {
        this.name = name;
        this.premium = premium;
        guest = true;
    }

    /**
     * Same as the full constructor with likes, shares, views and followers all 0.
     */
    public User(String name, String firstName, String lastName, boolean premium,
                Long postCount, Long commentCount, String bio, String website) {
        this(name, firstName, lastName, premium, postCount, commentCount,
                0L, 0L, 0L, 0L, bio, website);
    }

    /**
     * Sets guest to false; uid is left to the caller, as fromJson does.
     */
    public User(String name, String firstName, String lastName, boolean premium,
                 Long postCount, Long commentCount, Long likeCount, Long shareCount,
                 Long viewCount, Long followerCount, String bio, String website) {
        this.name = name;
        this.firstName = firstName;
        this.lastName = lastName;
        this.premium = premium;
        this.postCount = postCount;
        this.commentCount = commentCount;
        this.likeCount = likeCount;
        this.shareCount = shareCount;
        this.viewCount = viewCount;
        this.followerCount = followerCount;
        this.bio = bio;
        this.website = website;

        guest = false;
    }

    /**
     * Every read must match writeToParcel field for field; a mismatch shifts all later reads.
     */
    public User(Parcel parcel) {
        name = parcel.readString();
        // The guest flag is read second and decides whether the full user's fields follow. Any string
        // other than "true" (case-insensitive) reads as false.
        guest = Boolean.valueOf(parcel.readString());
        uid = parcel.readString();
        premium = Boolean.valueOf(parcel.readString());

        // Guests are parcelled with their name, uid and premium flag only
        if (!guest) {
            firstName = parcel.readString();
            lastName = parcel.readString();
            postCount = parcel.readLong();
            commentCount = parcel.readLong();
            likeCount = parcel.readLong();
            shareCount = parcel.readLong();
            viewCount = parcel.readLong();
            followerCount = parcel.readLong();
            bio = parcel.readString();
            website = parcel.readString();
        }
    }

    /**
     * Reads the skin server's user JSON: uid, name, guest and, for a full user, the names, bio,
     * website and counts (a missing count is 0).
     */
    public static User fromJson(JSONObject json) throws JSONException {
        // A missing guest key reads as false, so the object becomes a full user. On that path
        // org.json's optString gives "" and optLong gives 0 for absent keys, and premium defaults
        // to false. Example: {"uid":"u1","name":"n","guest":true} yields a guest with premium
        // false.
        User user = json.optBoolean("guest")
                ? new User(json.getString("name"), json.optBoolean("premium"))
                : new User(json.getString("name"), json.optString("firstName"),
                        json.optString("lastName"), json.optBoolean("premium"),
                        json.optLong("postCount"), json.optLong("commentCount"),
                        json.optLong("likeCount"), json.optLong("shareCount"),
                        json.optLong("viewCount"), json.optLong("followerCount"),
                        json.optString("bio"), json.optString("website"));
        // Required: a missing uid throws JSONException after the User is built, and nothing is
        // returned.
        user.uid = json.getString("uid");
        return user;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public boolean isGuest() {
        return guest;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Long getPostCount() {
        return postCount;
    }

    public Long getCommentCount() {
        return commentCount;
    }

    public Long getShareCount() {
        return shareCount;
    }

    public String getBio() {
        return bio;
    }

    public String getWebsite() {
        return website;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        // String.valueOf gives "true" or "false", which Boolean.valueOf in the Parcel constructor
        // reads back.
        parcel.writeString(String.valueOf(isGuest()));
        parcel.writeString(uid);
        parcel.writeString(String.valueOf(premium));

        // Guests write nothing more, which leaves the names and counts out of the Parcel.
        if (!isGuest()) {
            // Must stay in the order the Parcel constructor reads them: two strings, six longs,
            // two strings.
            parcel.writeString(firstName);
            parcel.writeString(lastName);
            parcel.writeLong(postCount);
            parcel.writeLong(commentCount);
            parcel.writeLong(likeCount);
            parcel.writeLong(shareCount);
            parcel.writeLong(viewCount);
            parcel.writeLong(followerCount);
            parcel.writeString(bio);
            parcel.writeString(website);
        }
    }

    public static final Creator<User> CREATOR = new Creator<User>() {

        @Override
        public User createFromParcel(Parcel parcel) {
            return new User(parcel);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
