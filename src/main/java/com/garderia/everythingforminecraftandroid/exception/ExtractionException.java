/*
 * Unchecked exception without a message, for extraction failures.
 */
package com.garderia.everythingforminecraftandroid.exception;

public class ExtractionException extends RuntimeException {
}
