package me.jallarix.skinsforminecraftpe.exception;

/**
 * Unchecked: a skin image could not be loaded.
 */
public class SkinLoadFailedException extends RuntimeException {
}
