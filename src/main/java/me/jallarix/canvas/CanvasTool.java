package me.jallarix.canvas;

/**
 * What touching a face does: paint a pixel, erase it, flood-fill its area or pick its colour.
 */
public enum CanvasTool {
    BRUSH, ERASER, FILL, PICKER
}
