/*
 * Unchecked exception for download failures; it carries a message string.
 */
package com.garderia.everythingforminecraftandroid.exception;

public class DownloadException extends RuntimeException {
    public DownloadException(String message) {
        super(message);
    }
}
