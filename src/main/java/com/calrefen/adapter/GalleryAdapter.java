/*
 * Shows image paths in a grid where position 0 is always a camera tile and every other position
 * loads its path with Glide. A long press on a photo shows a preview: a snapshot of the root view
 * becomes the background of preview_container, and the image is loaded at 500x500 into
 * preview_image_view. A touch listener dims the tile while it is pressed. On up or cancel while
 * the preview shows, a fade-out hides the container, rebinds all rows and clears previewShowing.
 * That flag is shared by the long-click, touch and animation-end handlers.
 */
package com.calrefen.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.palabs.oileffect.soft.R;
import com.calrefen.brush_related.BitmapUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

public final class GalleryAdapter extends RecyclerView.Adapter
{
	
	public GalleryAdapter(ArrayList<String> images, Activity act)
	{
		paths = images;
		activity = act;
		// The root view is captured once here and snapshotted later, at each long press.
		root = activity.findViewById(android.R.id.content).getRootView();
		
		glide = Glide.with(activity);
	}
	
	Activity activity;//NOSONAR
	ArrayList<String> paths; //NOSONAR
	RequestManager glide = null;

	View root = null;//NOSONAR
	
	/**
	 * While true, another long press does not take a new snapshot or start the fade-in load. It is
	 * cleared only when the fade-out ends.
	 */
	boolean previewShowing = false;

	/**
	 * Public flag for the host: true from touch-down until the finger moves more than 30 px.
	 */
	public boolean pressed = false;//NOSONAR
	
	@Override
	public final int getItemCount()
	{
		return paths.size();
	}

	public final String getPath(int position)
	{
		// Returns null for -1 (RecyclerView.NO_POSITION) instead of throwing.
		return (position != -1) ? paths.get(position) : null;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position)
	{
		final GalleryViewHolder galleryViewHolder = (GalleryViewHolder) baseHolder;
		// Resets the alpha, because a recycled holder may still be dimmed to 0.5 from a press.
		galleryViewHolder.image.setAlpha(1f);
		// Position 0 is reserved for the camera tile, so paths entry 0 is not loaded here.
		if (galleryViewHolder.getAdapterPosition() == 0)
		{
			glide.load(R.drawable.camera).into(galleryViewHolder.image);
			// The camera tile gets no preview on long press.
			galleryViewHolder.image.setOnLongClickListener(null);
		}
		else
		{
			glide.load(paths.get(galleryViewHolder.getAdapterPosition())).into(galleryViewHolder.image);
			galleryViewHolder.image.setOnLongClickListener(new View.OnLongClickListener()
				{
					@Override
					public boolean onLongClick(View view)
					{
						if (!previewShowing)
						{
							previewShowing = true;
							
							// A width of 0 means the root is not laid out yet, so the snapshot
							// waits for a global layout pass.
							if (root.getWidth() > 0)
							{
								Bitmap rootBitmap = BitmapUtils.fromView(root);
								BitmapDrawable bitmapDrawable = new BitmapDrawable(activity.getResources(), rootBitmap);
								// Use the root view's bitmap as the preview background
								View previewCont = activity.findViewById(R.id.preview_container);
								previewCont.setBackgroundDrawable(bitmapDrawable);

							}
							else
							{
								root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

										@Override
										public void onGlobalLayout()
										{
											Bitmap rootBitmap = BitmapUtils.fromView(root);
											BitmapDrawable bitmapDrawable = new BitmapDrawable(activity.getResources(), rootBitmap);
											// Use the root view's bitmap as the preview background
											View previewCont = activity.findViewById(R.id.preview_container);
											previewCont.setBackgroundDrawable(bitmapDrawable);
										}
									});
							}
							// This first-preview load fades the image in over 400 ms and makes the
							// container visible.
							glide.load(paths.get(galleryViewHolder.getAdapterPosition()))
								.into(new SimpleTarget(500, 500)
									{
										@Override
										public final void onResourceReady(Object imageDrawable, Transition transition)
										{
											Drawable d = (Drawable)imageDrawable;
											((ImageView)activity.findViewById(R.id.preview_image_view)).setImageDrawable(d);
											Animation anim = new AlphaAnimation(0, 1);
											anim.setDuration(400);
											anim.setInterpolator(new LinearInterpolator());
											anim.setRepeatMode(Animation.REVERSE);
											activity.findViewById(R.id.preview_image_view).startAnimation(anim);
											activity.findViewById(R.id.preview_container).setVisibility(View.VISIBLE);
										}
									});
						}
						// This load runs on every long press, including the first one, so on the
						// first press the image is set twice: once here without animation and once
						// with the fade-in above.
						glide.load(paths.get(galleryViewHolder.getAdapterPosition()))
							.into(new SimpleTarget(500, 500)
								{
									@Override
									public final void onResourceReady(Object imageDrawable, Transition transition)
									{
										Drawable d = (Drawable)imageDrawable;
										((ImageView)activity.findViewById(R.id.preview_image_view)).setImageDrawable(d);
										activity.findViewById(R.id.preview_container).setVisibility(View.VISIBLE);
									}
								});
						// Returns false, so the long click is not consumed.
						return false;
					}
				});
			galleryViewHolder.image.setOnTouchListener(new View.OnTouchListener()
				{
					// Start point of the current gesture, kept per listener; a listener is created
					// on each bind.
					private float startX = 0;//NOSONAR
					private float startY = 0;//NOSONAR
					
					@Override
					public boolean onTouch(View view, MotionEvent event)
					{
						// Fade-out starts on ACTION_UP or ACTION_CANCEL, so a cancelled gesture
						// also hides the preview.
						if (previewShowing && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL))
						{
							activity.findViewById(R.id.preview_image_view).startAnimation(createFadeOutAnimation());
						}
						switch (event.getAction())
						{
							case MotionEvent.ACTION_DOWN:
								startX = event.getX();
								startY = event.getY();
								galleryViewHolder.image.setAlpha(0.5f);
								pressed = true;
								break;
							case android.view.MotionEvent.ACTION_CANCEL:
								// 30 px is the move threshold on either axis. For example, down at
								// (100,100) and cancel at (135,100) gives 35 > 30, which restores
								// the alpha and clears pressed.
								if ((Math.abs(startX - event.getX())) > 30 || (Math.abs(startY - event.getY())) > 30)
								{
									galleryViewHolder.image.setAlpha(1f);
									pressed = false;
								}
								break;
							case MotionEvent.ACTION_MOVE:
								if ((Math.abs(startX - event.getX())) > 30 || (Math.abs(startY - event.getY())) > 30)
								{
									galleryViewHolder.image.setAlpha(1f);
									pressed = false;
								}
								break;
							// On release within 30 px, the tile stays dimmed and pressed stays
							// true until the next bind resets the alpha.
							case MotionEvent.ACTION_UP:
								if ((Math.abs(startX - event.getX())) > 30 || (Math.abs(startY - event.getY())) > 30)
								{
									galleryViewHolder.image.setAlpha(1f);
									pressed = false;
								}
						}
						// Returns false, so the view's own touch handling still runs and can
						// detect the long press.
						return false;
					}
					
				});
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View mInf = LayoutInflater.from(activity).inflate(R.layout.gallery_item, parent, false);
		GalleryViewHolder viewHolder = new GalleryViewHolder(this, mInf);
		return viewHolder;
	}

	/**
	 * A 200 ms fade-out. When it ends, it hides the container, rebinds every row (which resets
	 * dimmed tiles to full alpha) and clears previewShowing so the next long press can show a
	 * preview.
	 */
	public final Animation createFadeOutAnimation()
	{
		Animation anim = new AlphaAnimation(1, 0);
		anim.setDuration(200);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatMode(Animation.REVERSE);
		anim.setAnimationListener(new Animation.AnimationListener () {

				@Override
				public void onAnimationStart(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					activity.findViewById(R.id.preview_container).setVisibility(View.INVISIBLE);
					notifyDataSetChanged();
					previewShowing = false;
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}
			});
		return anim;
	}
}
