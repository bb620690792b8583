package com.calrefen.brush_related;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Transparent overlay that draws the shape mask and its handles while in SHAPE mode. It consumes
 * every touch, passing single-finger gestures to its detectors and every event to the touch
 * listener.
 */
public class MaskBrushOverlay extends View {
	/**
	 * A touch delegation view to forward touches to. Any touch occurring on this
	 * view is dispatched to the gesture detectors and to this view.
	 */
	private View touchListener;

	/**
	 * Controller providing draw logic for various effect draw modes
	 */
	MaskDrawController drawController;

	/**
	 * Boolean indicating that a multi touch (2+ fingers) is in progress.
	 */
	private boolean multiTouch = false;

	/**
	 * Detectors for tap and drag actions
	 */
	private TouchHandler gestureHandler;

	/**
	 * Indicates whether the current view is enabled for drawing or not.
	 */
	private boolean drawEnabled = true;

	public MaskBrushOverlay(Context context) {
		this(context, null);
	}

	public MaskBrushOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The drag detector needs 8 pixels of movement before a drag starts, so a small jitter
		// stays a tap.
		TouchDragDetector drag = new TouchDragDetector(new DragListener(this, (byte) 0));
		drag.touchSlop = 8.0f;

		TapDetector tap = new TapDetector(new ShapeTapAction(this));

		gestureHandler = new TouchHandler();
		gestureHandler.addListener(drag);
		gestureHandler.addListener(tap);
	}

	/**
	 * Needs to be implemented to make this view ignore the onDraw calls while
	 * off.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// Only the draw flag is stored; super.setEnabled is not called, so the view still takes
		// touches while disabled and only drawing stops.
		drawEnabled = enabled;
	}

	/**
	 * Set a target to forward onTouch events to.
	 * 
	 * @param view
	 */
	public void setTouchListener(View view) {
		touchListener = view;
	}

	/***
	 * Make this view use a given MaskDrawController instance
	 * 
	 * @param controller
	 */
	public void setMaskDrawController(MaskDrawController controller) {
		drawController = controller;
	}

	/*
	 * 
	 * VIEW METHODS (DRAWING AND EVENTS)
	 */

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (drawController != null && drawEnabled) {
			MaskDrawController controller = drawController;
			// Only SHAPE mode is drawn here; in BRUSH mode this view draws nothing.
			if (controller.drawMode == MaskDrawController.EffectsDrawMode.SHAPE) {
				ShapeDrawer shapeDrawer = controller.shapeDrawer;
				ShapeState state = shapeDrawer.effect.state;
				if (state != null) {
					// Restore the buffered mask before drawing the current shape on it
					shapeDrawer.bitmap.eraseColor(Color.TRANSPARENT);
					shapeDrawer.canvas.drawBitmap(shapeDrawer.buffer, 0.0f, 0.0f, shapeDrawer.bufferPaint);
					shapeDrawer.shapePaint.setMaskFilter(null);
					RectF bounds = shapeDrawer.computeBounds();
					// Maps view coordinates to bitmap pixels. For example, a 1000 px wide bitmap
					// shown in 500 px wide bounds gives a scale of 2.
					float scale = shapeDrawer.bitmap.getWidth() / bounds.width();
					// The subtracted term is always zero, so the radius is simply state.radius
					// times scale.
					float radius = (state.radius - state.radius * 0.0f / 100.0f) * scale;
					shapeDrawer.canvas.save();
					shapeDrawer.canvas.scale(state.scaleX, state.scaleY);
					float left = bounds.left;
					float top = bounds.top;
					// Dividing by scaleX cancels the canvas scale set above, so the centre lands
					// at the bitmap pixel for the touch point.
					float centerX = (state.center.x - left) * scale / state.scaleX;
					float centerY = (state.center.y - top) * scale / state.scaleY;
					// The brush size becomes the paint alpha, so it has to stay between 0 and 255.
					int alpha = shapeDrawer.controller.getBrushSize();
					shapeDrawer.shapePaint.setAlpha(alpha);
					if (shapeDrawer.effect.shapeType == EffectShapeDrawerNew.ShapeType.Focal) {
						shapeDrawer.canvas.drawCircle(centerX, centerY, radius, shapeDrawer.shapePaint);
					} else {
						shapeDrawer.canvas.drawRect(centerX - radius, centerY - radius, centerX + radius, radius + centerY,
								shapeDrawer.shapePaint);
					}
					shapeDrawer.canvas.restore();
					if (shapeDrawer.effect.state != null) {
						EffectShapeDrawerNew effect = shapeDrawer.effect;
						if (effect.showHandles || effect.pendingHandles) {
							// Shape outline on the view canvas
							ShapeState outline = effect.state;
							// The stroke width is divided by the length of the scale vector, which
							// keeps the outline about 2 px wide after canvas.scale. With scaleX =
							// scaleY = 1 it is 2 / 1.414, about 1.41.
							outline.drawer.outlinePaint.setStrokeWidth(2.0f / (float) Math.sqrt(Math.pow(outline.scaleX, 2.0)
									+ Math.pow(outline.scaleY, 2.0)));
							outline.drawer.outlinePaint.setColor(Color.WHITE);
							canvas.save();
							canvas.scale(outline.scaleX, outline.scaleY);
							if (outline.drawer.shapeType == EffectShapeDrawerNew.ShapeType.Focal) {
								canvas.drawCircle(outline.center.x / outline.scaleX, outline.center.y / outline.scaleY,
										outline.radius, outline.drawer.outlinePaint);
							} else {
								canvas.drawRect(outline.center.x / outline.scaleX - outline.radius,
										outline.center.y / outline.scaleY - outline.radius,
										outline.center.x / outline.scaleX + outline.radius,
										outline.center.y / outline.scaleY + outline.radius, outline.drawer.outlinePaint);
							}
							canvas.restore();
							if (effect.showHandles) {
								// Drag handle and the four resize handles around the shape
								ShapeState handles = effect.state;
								canvas.drawBitmap(handles.drawer.dragHandle,
										handles.dragHandlePoint.x - handles.drawer.dragHandle.getWidth() / 2,
										handles.dragHandlePoint.y - handles.drawer.dragHandle.getHeight() / 2,
										handles.drawer.handlePaint);
								// The resize handles sit left, right, top and bottom of the centre
								// at radius times scale. Each is offset by handleRadius, so it is
								// centred only when handleRadius is half the bitmap size.
								canvas.drawBitmap(handles.drawer.resizeHandle,
										handles.center.x - handles.drawer.handleRadius - handles.radius * handles.scaleX,
										handles.center.y - handles.drawer.handleRadius, handles.drawer.handlePaint);
								canvas.drawBitmap(handles.drawer.resizeHandle,
										handles.center.x - handles.drawer.handleRadius + handles.radius * handles.scaleX,
										handles.center.y - handles.drawer.handleRadius, handles.drawer.handlePaint);
								canvas.drawBitmap(handles.drawer.resizeHandle, handles.center.x - handles.drawer.handleRadius,
										handles.center.y - handles.drawer.handleRadius - handles.radius * handles.scaleY,
										handles.drawer.handlePaint);
								canvas.drawBitmap(handles.drawer.resizeHandle, handles.center.x - handles.drawer.handleRadius,
										handles.center.y - handles.drawer.handleRadius + handles.radius * handles.scaleY,
										handles.drawer.handlePaint);
							}
						}
					}
					// This runs on every shape draw, so the listener must be set whenever a shape
					// state exists.
					shapeDrawer.controller.notifyListener();
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Once a second finger goes down, further single-pointer moves are dropped until UP or
		// CANCEL. This stops the detectors from seeing a leftover finger as a new drag.
		if (event.getPointerCount() == 1) {
			if (!multiTouch) {
				gestureHandler.dispatchTouch(event);
			} else {
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					// The final event of a multi touch still reaches the detectors.
					gestureHandler.dispatchTouch(event);
					multiTouch = false;
				}
			}
		} else {
			multiTouch = true;
		}

		// touchListener must be set before the first touch or this throws.
		touchListener.dispatchTouchEvent(event);

		// Always consumes the event so that later events of the gesture keep arriving here.
		return true;
	}

}
