/*
 * Checked exception with no message or cause, for licence failures.
 */
package com.garderia.everythingforminecraftandroid.exception;

public class LicenseException extends Exception {
}
