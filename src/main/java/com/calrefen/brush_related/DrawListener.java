/*
 * A callback for changes to the mask. It has no arguments, so the receiver reads the new mask from
 * its own source.
 */
package com.calrefen.brush_related;

/**
 * Told whenever the mask of a {@link MaskDrawController} has changed.
 */
public interface DrawListener {

    void onDrawChanged();
}
