/*
 * Checked exception with no message, for attempts to follow yourself.
 */
package com.garderia.everythingforminecraftandroid.exception;

public class CannotFollowYourselfException extends Exception {
}
