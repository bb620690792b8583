/*
 * Spreads each touch event over all registered GestureHandlers in the order they were added. It
 * reports whether any of them accepted the event.
 */
package com.calrefen.brush_related;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands every touch event to every registered handler, in the order they were added. A handler
 * that accepts does not stop the others, so a tap detector still sees the DOWN a drag detector
 * has taken.
 */
public class TouchHandler {

    private final List<GestureHandler> handlers = new ArrayList<GestureHandler>();

    public void addListener(GestureHandler handler) {
        handlers.add(handler);
    }

    /**
     * Returns true when at least one handler accepted the event.
     */
    public boolean dispatchTouch(MotionEvent event) {
        boolean accepted = false;
        // Every handler is called, even after one has accepted.
        for (GestureHandler handler : handlers) {
            if (handler.handleTouch(event) == GestureResponse.ACCEPT) {
                accepted = true;
            }
        }
        // This is false when no handlers are registered.
        return accepted;
    }
}
