/*
 * Turns two-finger touch sequences into scale steps for a BrushStrokeAdapter. The distance between
 * the fingers is kept from one event to the next, and the ratio between the two readings becomes
 * the factor. Any event with fewer than two fingers, or with a lift or cancel, drops the tracked
 * distance. The next two-finger event then only sets a new base.
 */
package com.calrefen.brush_related;

import android.view.MotionEvent;

import garteto.util.MathUtils;

/**
 * Detects two-finger pinches: each move reports the change of the distance between the first two
 * fingers as a scale factor around their midpoint.
 */
public class BrushGestureListener implements GestureHandler {

    private final BrushStrokeAdapter adapter;

    /**
     * Finger distance at the previous event of the pinch, 0 while no pinch is tracked.
     */
    private float lastSpan;

    public BrushGestureListener(BrushStrokeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public GestureResponse handleTouch(MotionEvent event) {
        int action = event.getActionMasked();
        // A lifted finger ends the pinch; the next move with two fingers starts a new one.
        if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastSpan = 0;
            return GestureResponse.REJECT;
        }
        // Only pointer indices 0 and 1 count, so a third finger does not change the span.
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        float span = MathUtils.dist(x0, y0, x1, y1);
        // The first event after a reset only records the span. For example, a span of 100 followed
        // by 150 gives a factor of 1.5 around the midpoint. The check that span is above 0 keeps
        // two fingers on the same spot from sending a factor of 0.
        if (action == MotionEvent.ACTION_MOVE && lastSpan > 0 && span > 0) {
            adapter.onScale(span / lastSpan, (x0 + x1) / 2, (y0 + y1) / 2);
        }
        // ACTION_POINTER_DOWN also passes through here, so when a second finger lands it sets the
        // base without a scale step.
        lastSpan = span;
        return GestureResponse.ACCEPT;
    }
}
