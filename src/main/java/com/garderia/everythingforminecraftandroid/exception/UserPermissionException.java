package com.garderia.everythingforminecraftandroid.exception;

import com.google.firebase.firestore.b_2;

/**
 * Three forms: no detail, a message built from a reference, or a wrapped cause.
 */
public class UserPermissionException extends Exception {

    public UserPermissionException() {
        super();
    }

    public UserPermissionException(b_2 reference) {
        // The message is "Path=" followed by reference.d(). A null reference throws
        // NullPointerException here.
        super("Path=" + reference.d());
    }

    public UserPermissionException(Exception e) {
        super(e);
    }

}
