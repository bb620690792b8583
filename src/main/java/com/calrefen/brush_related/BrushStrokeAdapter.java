/*
 * Forwards pinch steps to the editor's static zoom helper. It holds the editor it was built with.
 */
package com.calrefen.brush_related;

import com.calrefen.activity.EditorActivity;

/**
 * Passes pinch steps of the editor's touch handling on to the editor's zoom.
 */
public class BrushStrokeAdapter {

    private final EditorActivity editor;

    public BrushStrokeAdapter(EditorActivity editor) {
        this.editor = editor;
    }

    /**
     * Scales the content by factor around the focus point, in view pixels.
     */
    public void onScale(float factor, float focusX, float focusY) {
        // The factor is the ratio of the current finger distance to the previous one, and the
        // focus is in view pixels.
        EditorActivity.zoomContent(editor, factor, focusX, focusY);
    }
}
