package com.calrefen.brush_related;

import android.view.MotionEvent;

import junit.framework.Assert;

import garteto.util.MathUtils;

/**
 * Converts {@link MotionEvent}s into {@link BrushStrokeListener} callbacks.
 */
public final class TouchDragDetector implements GestureHandler {

    /**
     * A movement must be at least this much in actual pixels to be treated as a brush stroke.
     */
    public float touchSlop = 20;

    /**
     * The callback for each stroke
     */
    private BrushStrokeListener listener;

    /**
     * Is a finger currently tracked as a possible brush stroke?
     *
     * <p>Set on DOWN and on POINTER_UP when one finger remains; cleared on UP and POINTER_DOWN.
     */
    private boolean touching;

    /**
     * Has the movement exceeded touchSlop so we are currently drawing a stroke?
     */
    private boolean dragging;

    /**
     * X of the point where the tracked gesture started
     */
    private float startX;

    /**
     * Y of the point where the tracked gesture started
     */
    private float startY;

    /**
     * Is this gesture detector currently enabled?
     */
    private boolean enabled = true;

    public TouchDragDetector(BrushStrokeListener listener) {
        Assert.assertNotNull(listener);
        this.listener = listener;
    }

    @Override
    public GestureResponse handleTouch(MotionEvent event) {
        // While disabled every event is rejected and no state changes, so a stroke in progress
        // gets no onStrokeEnd call.
        if (!enabled) {
            return GestureResponse.REJECT;
        }

        int eventActionMasked = event.getActionMasked();
        int pointerCount = event.getPointerCount();
        int actionIndex = event.getActionIndex();
        // These are the coordinates of pointer index 0, not of the pointer that caused the action.
        float touchX = event.getX();
        float touchY = event.getY();

        switch (eventActionMasked) {
            case MotionEvent.ACTION_DOWN:
                startX = touchX;
                startY = touchY;
                dragging = false;
                touching = true;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Only when two fingers drop to one; with three or more fingers touching stays
                // false until the next DOWN.
                if (pointerCount == 2) {
                    // The remaining finger should be considered to have started dragging here.
                    startX = event.getX(1 - actionIndex);
                    startY = event.getY(1 - actionIndex);
                    dragging = false;
                    touching = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    int numPoints = event.getHistorySize();
                    if (numPoints > 0) {
                        for (int i = 0; i < numPoints; i++) {
                            float historicalX = event.getHistoricalX(i);
                            float historicalY = event.getHistoricalY(i);
                        }
                    }
                    listener.onStrokeMove(touchX, touchY);
                } else if (touching && MathUtils.dist(startX, startY, touchX, touchY) >= touchSlop) {
                    dragging = true;

                    // Start at the origin of the gesture, then move to the current point.
                    listener.onStrokeStart(startX, startY);
                    listener.onStrokeMove(touchX, touchY);
                }
                break;

            case MotionEvent.ACTION_UP:
            // A second finger landing ends any stroke, so the drawing of a stroke never mixes two
            // fingers.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (dragging) {
                    dragging = false;
                    listener.onStrokeEnd();
                }
                touching = false;
                break;
        }

        // The event is accepted while a finger is tracked or a stroke is active, and rejected
        // otherwise.
        if (!touching && !dragging) {
            return GestureResponse.REJECT;
        }
        return GestureResponse.ACCEPT;
    }
}
