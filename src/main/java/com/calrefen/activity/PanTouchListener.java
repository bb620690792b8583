/*
 * Turns brush stroke callbacks into panning of the editor. Each move pans by its offset from the
 * previous point, and the point (0,0) stands for no stroke in progress.
 */
package com.calrefen.activity;

import android.graphics.PointF;

import com.calrefen.brush_related.BrushStrokeListener;

final class PanTouchListener implements BrushStrokeListener {
	private PointF point;
	private EditorActivity editor;
	
	private PanTouchListener(EditorActivity activity) {
		editor = activity;
		point = new PointF();
	}

	// Package-level entry point for the private constructor.
	PanTouchListener(EditorActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public void onStrokeStart(float x, float y) {
		point.set(x, y);
	}

	@Override
	public void onStrokeMove(float x, float y) {
		// A move from (10,10) to (15,8) pans by (5,-2).
		if(!point.equals(0f, 0f))
        	EditorActivity.panContent(editor, x - point.x, y - point.y);
        point.set(x, y);
	}

	@Override
	public void onStrokeEnd() {
    	point.set(0, 0);
	}
}
