/*
 * Keeps the bitmaps and paints for drawing the focal shape into the mask. The buffer holds the
 * mask without the shape, so reset can bring that state back. The shape's on-screen state lives in
 * the EffectShapeDrawerNew it creates, which is linked back to this object as its boundsSource.
 * The controller must be set before computeBounds is called.
 */
package com.calrefen.brush_related;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * Draws the focal shape into the mask bitmap in SHAPE mode; the buffer holds the mask without
 * the shape.
 */
public class ShapeDrawer {

    MaskDrawController controller;
    public Bitmap bitmap;
    Canvas canvas;
    Bitmap buffer;
    Paint bufferPaint;
    Paint shapePaint;
    /**
     * Size of the mask bitmap, in its own pixels.
     */
    RectF bounds = new RectF();
    public EffectShapeDrawerNew effect;
    /**
     * Area in which a tap keeps the current shape.
     */
    RectF clipRect = new RectF();
    public int shapeIndex;

    public ShapeDrawer(Context context) {
        bufferPaint = new Paint();
        bufferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC mode makes the shape write its values straight into the mask instead of blending
        // with the brush strokes under it.
        shapePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        effect = new EffectShapeDrawerNew(context);
        // This back-link lets the shape's own code ask for the image bounds.
        effect.boundsSource = this;
    }

    /**
     * The on-screen rectangle of the image the shape lives in.
     */
    public RectF computeBounds() {
        // This delegates to the controller, so the controller must be set before the first call.
        return controller.getShapeBounds();
    }

    /**
     * Removes the shape: the mask gets its state from before the shape back.
     */
    public void reset() {
        // Once the state is null, DragListener stops moving the shape until a new one is placed.
        effect.state = null;
        effect.showHandles = false;
        effect.pendingHandles = false;
        // Before the bitmaps exist, a reset clears only the shape's state and handle flags.
        if (bitmap != null && buffer != null) {
            bitmap.eraseColor(Color.TRANSPARENT);
            canvas.drawBitmap(buffer, 0, 0, bufferPaint);
        }
    }
}
