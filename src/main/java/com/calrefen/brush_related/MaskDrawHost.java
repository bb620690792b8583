/*
 * The two values that the mask drawers read from their owner: where the image is on screen and how
 * big the brush is.
 */
package com.calrefen.brush_related;

import android.graphics.RectF;

/**
 * What the mask drawers read from their owner while drawing.
 */
public interface MaskDrawHost {

    RectF getShapeBounds();

    int getBrushSize();
}
