package com.garderia.everythingforminecraftandroid.model;

/**
 * Which of a user's followers a list shows: those whose request was approved, or those waiting.
 */
public enum FollowerType {
    APPROVED_FOLLOWER,
    UNAPPROVED_FOLLOWER
}
