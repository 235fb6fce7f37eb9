/*
 * Checks that Skin and User objects built from JSON keep their fields after a round trip through
 * an Android Parcel. The written helper serialises any Parcelable and rewinds the parcel. Each
 * test passes that parcel to the type's CREATOR and compares the copy's getters with the JSON
 * input, including optional keys that are absent.
 */
package com.garderia.everythingforminecraftandroid.model;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModelParcelTest {

    /**
     * Writes with flags 0 and then rewinds to position 0; without the rewind, createFromParcel
     * would start reading at the end of the written data.
     */
    private static Parcel written(android.os.Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void skinFromJsonSurvivesAParcel() throws Exception {
        Skin skin = Skin.fromJson(new JSONObject("{\"id\":\"7\",\"name\":\"Knight\","
                + "\"net\":{\"link\":\"http://localhost/7.png\",\"type\":\"alex\"},"
                + "\"previews\":{\"main\":\"http://localhost/p/7.png\"},\"downloadCount\":12,"
                + "\"likeCount\":3,\"status\":\"pending\",\"featured\":true,\"ownersId\":\"bob\"}"));

        // The link and preview sit under the nested net and previews objects, so this also checks
        // that fromJson lifts them into getLink and getPreviewUrl.
        Skin copy = Skin.CREATOR.createFromParcel(written(skin));

        assertEquals("Knight", copy.getName());
        assertEquals("http://localhost/7.png", copy.getLink());
        assertEquals("http://localhost/p/7.png", copy.getPreviewUrl());
        assertEquals(12, copy.getDownloadCount());
        assertEquals(3, copy.getLikeCount());
        // The lower-case status "pending" must map to SkinStatus.PENDING and survive the parcel.
        assertEquals(SkinStatus.PENDING, copy.getStatus());
        assertEquals("bob", copy.getOwnersId());

        // This JSON has no ownersId key, so hasOwner must still be false after the round trip.
        Skin unowned = Skin.fromJson(new JSONObject("{\"id\":\"8\",\"name\":\"Mob\","
                + "\"net\":{\"link\":\"l\",\"type\":\"steve\"},\"previews\":{\"main\":\"p\"},"
                + "\"downloadCount\":0,\"likeCount\":0,\"status\":\"approved\",\"featured\":false}"));

        assertFalse(Skin.CREATOR.createFromParcel(written(unowned)).hasOwner());
    }

    @Test
    public void usersSurviveAParcelWithTheirUid() throws Exception {
        // The guest JSON has no bio, firstName or postCount; after the parcel its bio must be
        // null, not an empty string.
        User guest = User.fromJson(new JSONObject("{\"uid\":\"g1\",\"name\":\"Guest 1\",\"guest\":true,\"premium\":true}"));
        User full = User.fromJson(new JSONObject("{\"uid\":\"bob\",\"name\":\"Bob\",\"firstName\":\"Bob\","
                + "\"lastName\":\"Stone\",\"bio\":\"Builds\",\"website\":\"http://localhost\",\"postCount\":4}"));

        User guestCopy = User.CREATOR.createFromParcel(written(guest));
        User fullCopy = User.CREATOR.createFromParcel(written(full));

        assertTrue(guestCopy.isGuest());
        assertEquals("g1", guestCopy.getUid());
        assertTrue(guestCopy.isPremium());
        assertNull(guestCopy.getBio());
        assertFalse(fullCopy.isGuest());
        assertEquals("bob", fullCopy.getUid());
        assertEquals("Stone", fullCopy.getLastName());
        // postCount is compared as a boxed Long, which matches getPostCount returning a Long
        // rather than a long.
        assertEquals(Long.valueOf(4), fullCopy.getPostCount());
        assertEquals("http://localhost", fullCopy.getWebsite());
    }
}
