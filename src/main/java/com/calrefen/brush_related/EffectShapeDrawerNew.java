/*
 * Holds the state of the focal shape that the drag and commit code reads and writes, along with
 * the paints and the two round handle images used to draw it. The handle size comes from the
 * screen density, so handles are the same physical size on every device. A null state means there
 * is no shape. The ShapeDrawer that creates this object sets itself as boundsSource.
 */
package com.calrefen.brush_related;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * The focal shape of SHAPE mode: its type, its state and the paints and handle images that
 * draw it on the overlay.
 */
public class EffectShapeDrawerNew {

    public enum ShapeType {
        Focal, Square
    }

    public ShapeType shapeType = ShapeType.Focal;
    /**
     * This is set to null by ShapeDrawer.reset, and DragListener checks for null before it moves
     * the shape.
     */
    public ShapeState state;
    boolean showHandles;
    /**
     * The shape was just placed; the next commit shows its handles.
     */
    boolean pendingHandles;
    boolean isDragging;
    boolean isScaling;
    public boolean dirty;
    public ShapeDrawer boundsSource;
    Paint outlinePaint;
    Paint handlePaint;
    Bitmap dragHandle;
    Bitmap resizeHandle;
    float handleRadius;

    public EffectShapeDrawerNew(Context context) {
        // Twelve density-independent pixels. For example, at density 2 the radius is 24 px and
        // each handle image is 48 px wide.
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The resize handle is white and the drag handle is light gray, and otherwise they are the
        // same.
        resizeHandle = createHandle(Color.WHITE);
        dragHandle = createHandle(Color.LTGRAY);
    }

    /**
     * A round handle image, 2 * handleRadius wide.
     */
    private Bitmap createHandle(int color) {
        // Math.max keeps the side at 1 px or more, because createBitmap rejects a size of 0.
        int side = Math.max(1, Math.round(handleRadius * 2));
        Bitmap handle = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // The circle's radius is half the side, so it fills the square image edge to edge.
        new Canvas(handle).drawCircle(side / 2f, side / 2f, side / 2f, paint);
        return handle;
    }
}
