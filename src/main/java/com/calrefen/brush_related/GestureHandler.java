/*
 * A single touch detector that the TouchHandler calls for each event. Its answer says whether the
 * event belongs to a gesture it tracks.
 */
package com.calrefen.brush_related;

import android.view.MotionEvent;

/**
 * A detector fed with every touch event of a view; it tells whether it tracks the gesture.
 */
public interface GestureHandler {

    GestureResponse handleTouch(MotionEvent event);
}
