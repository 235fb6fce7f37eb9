/*
 * Checked exception that wraps another Exception as its cause.
 */
package com.garderia.everythingforminecraftandroid.exception;

public class FirestoreException extends Exception {
    public FirestoreException(Exception e) {
        super(e);
    }
}
