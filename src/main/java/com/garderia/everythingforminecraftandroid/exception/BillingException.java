/*
 * Checked exception for billing failures; it carries only a message.
 */
package com.garderia.everythingforminecraftandroid.exception;

public class BillingException extends Exception {

    public BillingException(String message) {
        super(message);
    }

}
