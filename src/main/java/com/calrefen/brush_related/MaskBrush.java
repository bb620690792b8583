/*
 * Paints brush strokes into the mask bitmap, with the controller setting bitmap, canvas and buffer
 * before the first stroke. startStroke sets up the paint from size, hardness, opacity and scale.
 * Each moveStroke then adds a smoothed segment and a straight tail to the finger. After every
 * change, draw rebuilds the mask from the buffer plus the whole stroke and works out dirtyRect,
 * the part of the mask that has to be uploaded.
 */
package com.calrefen.brush_related;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Paints strokes into the mask bitmap. The stroke writes its opacity as the mask value, with
 * soft edges by hardness; while a stroke runs the mask is restored from the buffer before the
 * whole stroke is drawn again, so a stroke never adds up over itself.
 */
public class MaskBrush {

    public enum BrushDrawMode {
        DRAW, ERASE
    }

    MaskDrawController controller;
    /**
     * This is the mask being drawn into, through canvas. It must be set before the first stroke,
     * or draw fails.
     */
    Bitmap bitmap;
    Canvas canvas;
    /**
     * Snapshot of the mask as it was before the current stroke.
     */
    Bitmap buffer;
    /**
     * SRC mode copies the buffer's pixels, alpha included, instead of blending them over what is
     * there.
     */
    Paint bufferPaint;
    /**
     * Transfer mode of the stroke paint.
     */
    PorterDuff.Mode mode = PorterDuff.Mode.SRC;
    /**
     * The stroke in mask pixels, kept for the history.
     */
    ParcelablePath strokePath = new ParcelablePath();
    /**
     * Tail of the stroke from the last smoothed point to the finger.
     */
    Path tempPath = new Path();
    /**
     * Mask area the current stroke has touched.
     */
    Rect dirtyRect = new Rect();
    RectF dirtyBounds = new RectF();
    /**
     * The stroke is drawn with round caps and joins, so both ends and all corners are rounded.
     */
    Paint strokePaint;
    /**
     * Brush radius in view pixels, 0..100.
     */
    int size;
    /**
     * 0..100; 100 paints hard edges, 0 blurs them over the whole radius.
     */
    public float hardness;
    /**
     * This is not read here; only mode decides how the stroke paint writes.
     */
    public BrushDrawMode drawMode = BrushDrawMode.DRAW;
    /**
     * Mask value (0..255) the stroke writes.
     */
    public int opacity;

    /**
     * The last finger point in mask pixels. It is used as the next curve control point and to
     * extend the dirty area.
     */
    private float lastX;
    private float lastY;

    public MaskBrush(Context context) {
        bufferPaint = new Paint();
        bufferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        setMode(mode);
    }

    /**
     * A new Xfermode is set on the paint, so the change applies from the next draw on.
     */
    final void setMode(PorterDuff.Mode mode) {
        this.mode = mode;
        strokePaint.setXfermode(new PorterDuffXfermode(mode));
    }

    /**
     * Width and blur are worked out only in startStroke, so a new radius takes effect from the
     * next stroke.
     */
    public final void setRadius(int radius) {
        size = radius;
    }

    /**
     * Starts a stroke at a mask pixel; scale is mask pixels per view pixel.
     */
    final void startStroke(float x, float y, float scale) {
        float width = (size + 1) * 2 * scale;
        strokePaint.setStrokeWidth(width);
        // For example, a width of 44 with a hardness of 75 gives a blur of 22 × 25 / 100 = 5.5. A
        // hardness of 100 gives 0, and then no filter is set, because BlurMaskFilter needs a
        // radius above 0.
        float blur = width / 2 * (100 - hardness) / 100;
        strokePaint.setMaskFilter(blur > 0 ? new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL) : null);
        // Only the alpha matters, since the mask is read as values from 0 to 255.
        strokePaint.setColor(Color.argb(opacity, 0, 0, 0));
        // This drops the previous stroke's path, so the history gets only the current one.
        strokePath.reset();
        strokePath.moveTo(x, y);
        // A zero-length segment paints the round cap, so a stroke marks its start point.
        strokePath.lineTo(x, y);
        lastX = x;
        lastY = y;
        // This clears the previous stroke's tail so it is not painted again.
        tempPath.reset();
        draw();
    }

    /**
     * Extends the stroke to a mask pixel, smoothing through the midpoints.
     */
    final void moveStroke(float x, float y) {
        // For example, with the last point at (0, 0) and a new point at (10, 4), the curve runs to
        // (5, 2) with (0, 0) as its control point. A straight tail then runs from (5, 2) to (10,
        // 4).
        float midX = (lastX + x) / 2;
        float midY = (lastY + y) / 2;
        strokePath.quadTo(lastX, lastY, midX, midY);
        // The tail is rebuilt on every move, so the drawn stroke always reaches the finger without
        // the unsmoothed segment being added to the saved path.
        tempPath.reset();
        tempPath.moveTo(midX, midY);
        tempPath.lineTo(x, y);
        lastX = x;
        lastY = y;
        draw();
    }

    private void draw() {
        // Clearing and then copying the buffer with SRC puts back the mask as it was before the
        // stroke. Without this, each redraw would stack the stroke on itself.
        bitmap.eraseColor(Color.TRANSPARENT);
        canvas.drawBitmap(buffer, 0, 0, bufferPaint);
        canvas.drawPath(strokePath, strokePaint);
        canvas.drawPath(tempPath, strokePaint);
        // Only the saved path is measured. The tail ends at lastX and lastY, which are added to
        // the bounds just below.
        strokePath.computeBounds(dirtyBounds, true);
        // The full stroke width is used as the margin. It covers the half-width plus the blur,
        // because the blur is never more than half the width.
        float margin = strokePaint.getStrokeWidth();
        dirtyBounds.union(lastX, lastY);
        dirtyBounds.inset(-margin, -margin);
        dirtyBounds.roundOut(dirtyRect);
        // When the stroke lies wholly outside the mask, intersect returns false and leaves
        // dirtyRect unclipped.
        dirtyRect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }
}
