/*
 * The calls that the mask drawers make back to their owner. One call signals a change, and the
 * other two record finished edits in the history, either as a raw stroke with its paint values or
 * as a ready-made history item.
 */
package com.calrefen.brush_related;

/**
 * What the mask drawers report back: changes and finished edits for the history.
 */
public interface MaskDrawCallback {

    void notifyListener();

    void addPathHistory(ParcelablePath path, float strokeWidth, int color, float hardness);

    void addHistoryItem(MaskHistoryController.DrawHistoryItem item);
}
