package com.calrefen.brush_related;

/**
 * Clears the current shape when the overlay is tapped outside of it in shape mode.
 */
public class ShapeTapAction {

    MaskBrushOverlay overlay;

    public void onTapAt(float relX, float relY) {
        // Delegation to the drawController
        MaskDrawController controller = overlay.drawController;
        // This only acts when a mask exists and shape mode is active; taps inside the clip rect
        // keep the shape.
        if (controller.hasMask() && controller.drawMode == MaskDrawController.EffectsDrawMode.SHAPE) {
            if (!controller.shapeDrawer.clipRect.contains(relX, relY)) {
                // The shape is reset and its clip rect emptied before the view is invalidated, so
                // the next draw shows no shape.
                controller.shapeDrawer.reset();
                controller.shapeDrawer.clipRect.setEmpty();
                controller.shapeBoundsSource.getView().invalidate();
            }
        }
    }

    ShapeTapAction(MaskBrushOverlay overlay) {
        super();
        this.overlay = overlay;
    }
}
