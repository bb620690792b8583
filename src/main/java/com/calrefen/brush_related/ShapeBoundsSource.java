/*
 * Gives the mask drawers the overlay view to redraw and the image's current screen rectangle. Both
 * are read from the editor through its static accessors, so each call reflects the latest pan and
 * zoom.
 */
package com.calrefen.brush_related;

import android.graphics.RectF;
import android.view.View;

import com.calrefen.activity.EditorActivity;

/**
 * Tells the mask drawers where the image is shown: its rectangle in view pixels and the view to
 * redraw.
 */
public class ShapeBoundsSource {

    private final EditorActivity editor;

    public ShapeBoundsSource(EditorActivity editor) {
        this.editor = editor;
    }

    public View getView() {
        return EditorActivity.getMaskBrushOverlay(editor);
    }

    /**
     * The current on-screen rectangle of the image, after pan and zoom.
     */
    public RectF computeBounds() {
        RectF bounds = EditorActivity.getMaskRect(editor);
        // getContentRectF writes into the RectF that getMaskRect returned, and that same object is
        // what this method returns.
        EditorActivity.getEffectView(editor).getContentRectF(bounds);
        return bounds;
    }
}
