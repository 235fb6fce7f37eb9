/*
 * Checked exception with no message, for when no user is signed in.
 */
package com.garderia.everythingforminecraftandroid.exception;

public class NotSignedInException extends Exception {
}
