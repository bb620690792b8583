package com.calrefen.brush_related;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds the mask bitmap, the current draw mode and the undo history, and routes drawing to the
 * brush or the shape drawer. Only the draw mode and the history are parceled.
 */
public class MaskDrawController implements Parcelable, MaskDrawCallback, MaskDrawHost {

    public static final Parcelable.Creator<MaskDrawController> CREATOR = new Parcelable.Creator() {

        /**
         * Create actual parcel
         *
         * @param source
         * @return controller
         */
        public MaskDrawController createFromParcel(Parcel source) {
            return new MaskDrawController(source);
        }

        /**
         * Create array of parcels
         *
         * @param size
         * @return array
         */
        public MaskDrawController[] newArray(int size) {
            return new MaskDrawController[size];
        }
    };
    public ShapeBoundsSource shapeBoundsSource;
    /**
     * Available effect draw modes
     */
    public static enum EffectsDrawMode {
        BRUSH, SHAPE
    }

    /**
     * Current image width
     */
    private int width;
    /**
     * Current image height
     */
    private int height;
    /**
     * Overall history for current effect.
     */
    private MaskHistoryController history;
    /**
     * Current draw mode
     */
    public EffectsDrawMode drawMode;
    /**
     * Bounds of the current bitmap
     */
    private Rect clipRect;
    /**
     * Current mask bitmap, null indicates your need to reset the mask.
     */
    public Bitmap mask;
    /**
     * Indicates that drawing has not been committed yet.
     */
    boolean pending;
    public MaskBrush brush;
    public ShapeDrawer shapeDrawer;
    /**
     * Current draw action listener
     */
    public DrawListener listener;

    /**
     * Controller constructor
     *
     * @param context
     */
    public MaskDrawController(Context context) {
        history = new MaskHistoryController();
        drawMode = EffectsDrawMode.BRUSH;
        clipRect = new Rect();

        mask = null;
        pending = true;
        init(context);
    }

    /**
     * Parcelable constructor
     *
     * @param in
     */
    public MaskDrawController(Parcel in) {
        // The parcel constructor does not call init, so brush and shapeDrawer stay null until
        // init(Context) is called.
        pending = true;
        clipRect = new Rect();
        mask = null;
        // The mode is read back by ordinal, so reordering EffectsDrawMode breaks saved parcels.
        drawMode = EffectsDrawMode.values()[in.readInt()];
        history = in.readParcelable(MaskHistoryController.class.getClassLoader());
    }

    /**
     * Initialize mode drawers
     */
    public final void init(Context context) {
        brush = new MaskBrush(context);
        brush.controller = this;

        shapeDrawer = new ShapeDrawer(context);
        shapeDrawer.controller = this;
    }

    /**
     * Both drawers paint straight into the given bitmap, and their buffers hold a snapshot of it.
     * An existing buffer of the same size is reused and refilled; otherwise a new one is created.
     */
    public final void setBitmap(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        clipRect.set(0, 0, width, height);

        brush.bitmap = bitmap;
        brush.canvas = new Canvas(bitmap);
        if (brush.buffer == null || brush.buffer.getWidth() != width || brush.buffer.getHeight() != height)
            brush.buffer = BitmapUtils.createCompatible(bitmap);
        else {
            Canvas c = new Canvas(brush.buffer);
            brush.buffer.eraseColor(Color.TRANSPARENT);
            c.drawBitmap(bitmap, 0, 0, brush.bufferPaint);
        }
        brush.setMode(brush.mode);

        shapeDrawer.bitmap = bitmap;
        shapeDrawer.canvas = new Canvas(bitmap);
        if (shapeDrawer.buffer == null || shapeDrawer.buffer.getWidth() != width
                || shapeDrawer.buffer.getHeight() != height)
            shapeDrawer.buffer = BitmapUtils.createCompatible(bitmap);
        else {
            Canvas c = new Canvas(shapeDrawer.buffer);
            shapeDrawer.buffer.eraseColor(Color.TRANSPARENT);
            c.drawBitmap(bitmap, 0, 0, shapeDrawer.bufferPaint);
        }
        shapeDrawer.bounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());

        mask = bitmap;
    }

    /**
     * Commits any painting to the current bitmap and resets mode drawers if
     * there are any pending changes.
     */
    public final void commitDrawing() {
        // pending is cleared even when nothing was pending, so a second call does nothing.
        if (pending) {
            if (drawMode == EffectsDrawMode.BRUSH) {
                MaskBrush b = brush;
                // An empty stroke is not recorded, but the path and dirty areas are still reset.
                if (!b.strokePath.isEmpty()) {
                    Canvas c = new Canvas(b.buffer);
                    b.buffer.eraseColor(Color.TRANSPARENT);
                    c.drawBitmap(b.bitmap, 0, 0, b.bufferPaint);
                    // The brush size is passed in the color slot of the history item.
                    b.controller.addPathHistory(new ParcelablePath(b.strokePath), b.strokePaint.getStrokeWidth(), b.size, b.hardness);
                }
                b.strokePath.reset();
                b.tempPath.reset();
                b.dirtyRect.set(0, 0, 0, 0);
                b.dirtyBounds.set(0, 0, 0, 0);
            } else {
                EffectShapeDrawerNew d = shapeDrawer.effect;
                if (d.boundsSource != null) {
                    // The first commit after a shape is placed only reveals its handles; later
                    // commits end the drag or scale and refit the shape to the bounds.
                    if (d.pendingHandles) {
                        d.pendingHandles = false;
                        d.showHandles = true;
                    } else {
                        d.isDragging = false;
                        d.isScaling = false;
                        RectF bnd = d.boundsSource.computeBounds();
                        float w = d.boundsSource.bitmap.getWidth();
                        if (d.state != null) {
                            d.state.activeHandle = -1;
                            if (bnd != null)
                                d.state.resize(w, bnd);
                        }
                    }
                }
            }
        }
        pending = false;
    }

    /**
     * Checks if a mask bitmap is set, committing pending drawing otherwise.
     *
     * @return boolean indicator
     */
    final boolean hasMask() {
        // With no mask set, pending drawing is committed and false is returned.
        if (mask == null) {
            commitDrawing();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final void notifyListener() {
        // listener must be set before any shape is drawn; notifyListener is called from onDraw.
        listener.onDrawChanged();
    }

    @Override
    public final void addPathHistory(ParcelablePath path, float strokeWidth,
                                     int color, float hardness) {
        MaskHistoryController.DrawHistoryItem item = new MaskHistoryController.DrawHistoryItem();
        item.path = path;
        item.strokeWidth = strokeWidth;
        item.color = color;
        item.hardness = hardness;
        item.type = MaskHistoryController.DrawType.DRAW_PATH;
        history.items.add(item);
    }

    @Override
    public final RectF getShapeBounds() {
        // shapeBoundsSource must be set before this is called.
        return shapeBoundsSource.computeBounds();
    }

    @Override
    public final int getBrushSize() {
        return brush.size;
    }

    @Override
    public final void addHistoryItem(MaskHistoryController.DrawHistoryItem item) {
        // A null item is ignored.
        if (item != null) {
            history.items.add(item);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the mode and the history are written. The bitmaps, drawers and listener must be set
        // up again after unparceling.
        dest.writeInt(drawMode.ordinal());
        dest.writeParcelable(history, flags);
    }
}
