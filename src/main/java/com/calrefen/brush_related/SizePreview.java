/*
 * Draws a white circle outline, 3 pixels wide, at (height/2, width/2), with a radius that grows
 * with the size given to setSize.
 */
package com.calrefen.brush_related;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SizePreview extends View {
	private Paint paint;
	private int size;

	public SizePreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(3.0f);
	}

	public void setSize(int size) {
		this.size = size + 25;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Example: setSize(20) stores 45; on a 900-wide view the radius is 45*900/4500 + 5 = 14,
		// using integer division.
		canvas.drawCircle(getHeight() / 2, getWidth() / 2, (size * getWidth() / 4500 + 5), paint);
		super.onDraw(canvas);
	}
}
