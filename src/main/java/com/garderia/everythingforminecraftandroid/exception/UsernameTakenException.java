/*
 * Checked exception without a message, for a username that is already taken.
 */
package com.garderia.everythingforminecraftandroid.exception;

public class UsernameTakenException extends Exception {
}
