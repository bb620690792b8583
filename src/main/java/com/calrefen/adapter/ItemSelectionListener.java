/*
 * Scrolls its RecyclerView to a row that was picked in a GenericRecyclerAdapter, and ignores picks
 * of rows that are already gone.
 */
package com.calrefen.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Told when a row of a {@link GenericRecyclerAdapter} is picked; scrolls the list to it.
 * Subclasses add their own reaction and call super.
 */
public class ItemSelectionListener {

    private final RecyclerView view;

    public ItemSelectionListener(RecyclerView view) {
        this.view = view;
    }

    /**
     * position is -1 when the row was gone at click time.
     */
    public void onItemSelected(int position) {
        // A position of -1 would not be a valid scroll target, so that case does nothing.
        if (position != -1) {
            view.smoothScrollToPosition(position);
        }
    }
}
