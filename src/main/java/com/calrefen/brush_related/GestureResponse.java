/*
 * The two answers a GestureHandler can give to one touch event.
 */
package com.calrefen.brush_related;

/**
 * Answer of a {@link GestureHandler} to one touch event.
 */
public enum GestureResponse {
    ACCEPT, REJECT
}
