/*
 * Checked exception that carries only a message string; callers must catch or declare it.
 */
package me.jallarix.skinsforminecraftpe.exceptions;

public class SaveException extends Exception {
    public SaveException(String message) {
        super(message);
    }
}
