/*
 * Reacts to each change of the mask by passing the editor's mask bitmap to the editor's effect
 * view. Both are reached through the editor's static accessors.
 */
package com.calrefen.brush_related;

import com.calrefen.activity.EditorActivity;

/**
 * Hands the changed mask on to the editor's effect view, which uploads it for blending.
 */
public class EditorStrokeListener implements DrawListener {

    private final EditorActivity editor;

    public EditorStrokeListener(EditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onDrawChanged() {
        // The whole mask bitmap is handed over again for every change.
        EditorActivity.getEffectView(editor).setMaskBitmap(EditorActivity.getMaskBitmap(editor));
    }
}
