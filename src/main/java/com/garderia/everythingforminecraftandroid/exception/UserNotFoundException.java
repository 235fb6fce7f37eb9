/*
 * Checked exception without a message, for a user lookup that finds nothing.
 */
package com.garderia.everythingforminecraftandroid.exception;

public class UserNotFoundException extends Exception {
}
