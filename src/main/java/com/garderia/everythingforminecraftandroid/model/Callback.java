package com.garderia.everythingforminecraftandroid.model;

/**
 * Receives one result, such as the avatar URL the user picked.
 */
public interface Callback<T> {

    void onResult(T result);
}
