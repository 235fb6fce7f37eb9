/*
 * Checked exception without a message, for when user details are required.
 */
package com.garderia.everythingforminecraftandroid.exception;

public class UserDetailsRequiredException extends Exception {
}
