/*
 * Holds the center, radius, scale and active handle of the focal shape, with the drag handle kept
 * on the center. A new state marks its drawer so the next commit shows the handles. resize fits
 * the shape into the image rectangle whenever that rectangle changes.
 */
package com.calrefen.brush_related;

import android.graphics.PointF;
import android.graphics.RectF;

import garteto.util.MathUtils;

/**
 * Position and size of the focal shape, in view pixels.
 */
public class ShapeState {

    public EffectShapeDrawerNew drawer;
    public PointF center;
    public float radius;
    public float scaleX = 1;
    public float scaleY = 1;
    public PointF dragHandlePoint = new PointF();
    /**
     * Handle being dragged, -1 for none.
     */
    public int activeHandle = -1;

    public ShapeState(EffectShapeDrawerNew drawer, PointF center, float radius) {
        this.drawer = drawer;
        this.center = center;
        this.radius = radius;
        dragHandlePoint.set(center);
        // Every newly placed shape gets its handles shown at the next commit.
        drawer.pendingHandles = true;
    }

    public void reset() {
        scaleX = 1;
        scaleY = 1;
        // Center and radius are kept, and only the scaling and the handle selection go back to
        // their starting values.
        activeHandle = -1;
    }

    /**
     * Fits the shape into the image bounds: the center stays inside them, the radius between one
     * mask pixel and the longer side.
     */
    public void resize(float bitmapWidth, RectF bounds) {
        // For example, with bounds from (0, 0) to (500, 300), a center at (600, -20) moves to
        // (500, 0).
        center.x = MathUtils.clip(center.x, bounds.left, bounds.right);
        center.y = MathUtils.clip(center.y, bounds.top, bounds.bottom);
        // For the same bounds and a mask 1000 px wide, the radius is held between 0.5 view pixels
        // (one mask pixel) and 500.
        radius = MathUtils.clip(radius, bounds.width() / bitmapWidth, Math.max(bounds.width(), bounds.height()));
        dragHandlePoint.set(center);
    }

    public void setCenter(float x, float y) {
        center.set(x, y);
        // The drag handle always moves with the center.
        dragHandlePoint.set(x, y);
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
