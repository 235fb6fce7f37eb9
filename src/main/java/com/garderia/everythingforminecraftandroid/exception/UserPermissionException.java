package com.garderia.everythingforminecraftandroid.exception;

import com.google.firebase.firestore.DocumentReference;

/**
 * Three forms: no detail, a message built from a reference, or a wrapped cause.
 */
public class UserPermissionException extends Exception {

    public UserPermissionException() {
        super();
    }

    public UserPermissionException(DocumentReference reference) {
        // The message is "Path=" followed by reference.getPath(). A null reference throws
        // NullPointerException here.
        super("Path=" + reference.getPath());
    }

    public UserPermissionException(Exception e) {
        super(e);
    }

}
