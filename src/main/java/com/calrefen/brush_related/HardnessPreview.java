/*
 * A small view that previews the brush edge as a white dot. The dot's radius is a quarter of the
 * view's shorter side, and the blur around it is set from the stored hardness each time the view
 * is drawn.
 */
package com.calrefen.brush_related;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a white dot whose edge blurs with the hardness value; the blur needs a software layer.
 */
public class HardnessPreview extends View {
	private Paint paint;
	private int hardness;

	public HardnessPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
	}

	/**
	 * This does not call invalidate, so the caller has to request a redraw for the preview to
	 * change.
	 */
	public void setHardness(int hardness) {
		// 0..100, the value the hardness label shows.
		this.hardness = hardness;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// At 100 the blur spreads over the whole radius, at 0 the edge is sharp.
		float radius = Math.min(getWidth(), getHeight()) / 4f;
		// For example, a 200 × 120 view gives a radius of 30, and a hardness of 50 then gives a
		// blur of 15.
		float blur = radius * hardness / 100f;
		// A blur radius must be above 0 for BlurMaskFilter, so a hardness of 0 clears the filter.
		paint.setMaskFilter(blur > 0 ? new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL) : null);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
		super.onDraw(canvas);
	}
}
