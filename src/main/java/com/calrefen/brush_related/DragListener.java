/*
 * Maps one-finger drag events from the overlay onto the overlay's current MaskDrawController. The
 * start of a drag sets the controller's pending flag, and moves act only while that flag is set.
 * In BRUSH mode, the view points are converted to mask pixels with a scale and bounds captured at
 * the start of the drag. In SHAPE mode, the drag moves the shape's center. Every end of a drag
 * commits through the controller and redraws the overlay.
 */
package com.calrefen.brush_related;

import android.graphics.RectF;

/**
 * Drives a one-finger drag on the overlay into its MaskDrawController: in BRUSH mode a stroke on
 * the mask, in SHAPE mode a move of the shape. Each step is reported to the controller's listener;
 * the end of the drag commits it.
 */
final class DragListener implements BrushStrokeListener {

    private final MaskBrushOverlay overlay;

    /**
     * Mask pixels per view pixel, and the image bounds in the view, fixed at the stroke start.
     */
    private float scale;
    private final RectF bounds = new RectF();

    private DragListener(MaskBrushOverlay overlay) {
        this.overlay = overlay;
    }

    // Package-level entry point for the private constructor.
    DragListener(MaskBrushOverlay overlay, byte unused) {
        this(overlay);
    }

    @Override
    public void onStrokeStart(float x, float y) {
        MaskDrawController controller = overlay.drawController;
        // With no mask, pending is not set, so the moves and the end of this drag do not draw
        // anything.
        if (controller == null || !controller.hasMask()) {
            return;
        }
        controller.pending = true;
        if (controller.drawMode == MaskDrawController.EffectsDrawMode.BRUSH) {
            bounds.set(controller.getShapeBounds());
            // For example, a mask 1000 px wide shown 500 px wide gives a scale of 2. The view
            // point (300, 200) with bounds starting at (50, 100) then maps to the mask point (500,
            // 200).
            scale = controller.mask.getWidth() / bounds.width();
            controller.brush.startStroke((x - bounds.left) * scale, (y - bounds.top) * scale, scale);
            controller.notifyListener();
        } else {
            // In SHAPE mode the start is handled as a move, so the shape jumps to the finger right
            // away.
            onStrokeMove(x, y);
        }
    }

    @Override
    public void onStrokeMove(float x, float y) {
        MaskDrawController controller = overlay.drawController;
        if (controller == null || !controller.pending) {
            return;
        }
        if (controller.drawMode == MaskDrawController.EffectsDrawMode.BRUSH) {
            controller.brush.moveStroke((x - bounds.left) * scale, (y - bounds.top) * scale);
            controller.notifyListener();
        } else {
            EffectShapeDrawerNew effect = controller.shapeDrawer.effect;
            // A null state means no shape has been placed, so a drag in SHAPE mode moves nothing.
            if (effect.state != null) {
                effect.isDragging = true;
                effect.state.setCenter(x, y);
                overlay.invalidate();
            }
        }
    }

    @Override
    public void onStrokeEnd() {
        MaskDrawController controller = overlay.drawController;
        if (controller != null) {
            // This runs on every end, whatever the mode and whether or not a stroke started.
            controller.commitDrawing();
            overlay.invalidate();
        }
    }
}
