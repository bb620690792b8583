/*
 * SeekBar subclass with only the constructor that layout inflation uses, so it can be declared in
 * XML and otherwise behaves as a plain SeekBar.
 */
package com.renlenex.commonsui.seek_bar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar of the editor's amount and radius sliders.
 */
public class TwoDirectionSeekbar extends SeekBar {

    public TwoDirectionSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
