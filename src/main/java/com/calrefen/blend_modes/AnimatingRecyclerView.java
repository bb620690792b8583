/*
 * This is a RecyclerView with only the two-argument constructor, so it can be created from layout
 * XML but not in code from a context alone.
 */
package com.calrefen.blend_modes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The editor's blend-mode strip; its ItemSelectionListener scrolls it smoothly to a picked row.
 */
public class AnimatingRecyclerView extends RecyclerView {

    public AnimatingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
