/*
 * Recognises a quick tap, meaning a pointer lifted within 100 ms and no more than 20 px from where
 * it went down, and passes the down position to ShapeTapAction.onTapAt. That action clears the
 * drawn shape when the tap lands outside its clip rectangle. Every event is answered with REJECT,
 * so the detector only watches touches and never claims them from other gesture handlers.
 */
package com.calrefen.brush_related;

import android.graphics.PointF;
import android.view.MotionEvent;

import garteto.util.MathUtils;

/**
 * Detects short taps and reports them to a {@link ShapeTapAction}.
 */
public class TapDetector implements GestureHandler {

    private PointF downPoint = new PointF();
    private final ShapeTapAction callback;
    private int activePointerId;
    private long downTime;
    private long maxTapDurationMs;
    private float maxTapDistance;

    public TapDetector(ShapeTapAction callback) {
        super();
        assert callback != null;
        this.callback = callback;
        this.maxTapDurationMs = 100;
        this.maxTapDistance = 20;
    }

    @Override
    public GestureResponse handleTouch(MotionEvent event) {
        int actionIndex = event.getActionIndex();
        int pointerId = event.getPointerId(actionIndex);
        float touchX = event.getX(actionIndex);
        float touchY = event.getY(actionIndex);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Each new down, including a second finger, replaces the tracked pointer and
                // restarts the timer, so only the most recent finger down can complete a tap.
                activePointerId = pointerId;
                downPoint.set(touchX,touchY);
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                if (pointerId == activePointerId) {
                    PointF pointerPoint = new PointF(touchX,touchY);
                    long tapDuration = System.currentTimeMillis() - downTime;
                    // Example: down at (10,10) and up at (22,26) gives a distance of exactly 20,
                    // which still counts if lifted within 100 ms.
                    if (MathUtils.dist(pointerPoint,downPoint) <= maxTapDistance
                            && tapDuration <= maxTapDurationMs) {
                        // The down point, not the lift point, is reported as the tap position.
                        callback.onTapAt(downPoint.x,downPoint.y);
                    }
                }
                break;
        }
        return GestureResponse.REJECT;
    }
}
