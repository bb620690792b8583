/*
 * Sizes each tile's image to a square one third of the display width; a 1080 px wide display gives
 * 360 by 360 px tiles. It reads the adapter's activity field through package access.
 */
package com.calrefen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.palabs.oileffect.soft.R;

final class GalleryViewHolder extends RecyclerView.ViewHolder 
{
	ImageView image;
	
	public GalleryViewHolder(GalleryAdapter mAdapter, View itemView)
	{
		super(itemView);
		int parenWidth = mAdapter.activity.getResources().getDisplayMetrics().widthPixels / 3;
		FrameLayout.LayoutParams imlp = new FrameLayout.LayoutParams(parenWidth, parenWidth);
		
		image = (ImageView) itemView.findViewById(R.id.gallery_item_image_view);
		
		image.setLayoutParams(imlp);
	}
	
}
