/*
 * Watches a RecyclerView's touch stream for single taps and reports the adapter position of the
 * item under each tap. A GestureDetector is fed every event, and only the UP of a tap makes it
 * return true. Because the listener never intercepts, the RecyclerView and its children keep
 * handling every event as usual.
 */
package com.calrefen.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a single tap on a RecyclerView item into ItemClickListener.onItemClick(adapter position).
 * Events are only watched, never consumed, so the items' own touch and long-click handling still runs.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private final ItemClickListener clickListener;
    private final GestureDetector gestureDetector;

    public RecyclerTouchListener(Context context, ItemClickListener clickListener) {
        this.clickListener = clickListener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes onTouchEvent return true for the UP that ends a tap.
                // Drags, flings and long presses do not return true.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // The detector sees every event so it can tell a tap from a drag or a long press.
        if (gestureDetector.onTouchEvent(e) && child != null && clickListener != null) {
            // While the item is being removed this is RecyclerView.NO_POSITION, which is -1, and
            // it is passed on unchanged.
            clickListener.onItemClick(recyclerView.getChildAdapterPosition(child));
        }
        // Returning false means this listener never takes over the gesture, so the two methods
        // below are never needed.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
