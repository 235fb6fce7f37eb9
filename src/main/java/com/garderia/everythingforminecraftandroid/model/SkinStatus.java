package com.garderia.everythingforminecraftandroid.model;

/**
 * Review state of a skin: a new skin is pending until it is approved or rejected.
 */
public enum SkinStatus {

    APPROVED("approved"),
    PENDING("pending"),
    REJECTED("rejected");

    private String value;

    SkinStatus(String value) {
        this.value = value;
    }

    /**
     * Matches the JSON value or the enum name written by Skin.writeToParcel, ignoring case.
     */
    public static SkinStatus fromValue(String name) {
        for (SkinStatus status : values()) {
            if (status.value.equalsIgnoreCase(name)) {
                return status;
            }
        }
        throw new IllegalArgumentException("Unknown skin status: " + name);
    }
}
