package com.calrefen.brush_related;

/**
 * Callback for strokes.
 */
public interface BrushStrokeListener {

    /**
     * Starts a stroke at the given point.
     */
    void onStrokeStart(float xPx, float yPx);

    /**
     * A movement has occurred with a stroke active.
     */
    void onStrokeMove(float xPx, float yPx);

    /**
     * Ends a stroke.
     */
    void onStrokeEnd();
}
