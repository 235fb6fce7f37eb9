/*
 * Checked exception that carries only a message string; callers must catch or declare it.
 */
package me.jallarix.skinsforminecraftpe.exceptions;

public class LoadException extends Exception {
    public LoadException(String message) {
        super(message);
    }
}
