package com.calrefen.utils;

/**
 * Told the adapter position of a tapped RecyclerView item (see RecyclerTouchListener).
 */
public interface ItemClickListener {

    void onItemClick(int position);
}
