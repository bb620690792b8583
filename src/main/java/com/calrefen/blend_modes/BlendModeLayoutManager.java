/*
 * This is a LinearLayoutManager fixed to horizontal order, left to right with no reversal, so the
 * blend modes sit in one scrolling row.
 */
package com.calrefen.blend_modes;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Lays the blend modes out in one horizontal row.
 */
public class BlendModeLayoutManager extends LinearLayoutManager {

    public BlendModeLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }
}
