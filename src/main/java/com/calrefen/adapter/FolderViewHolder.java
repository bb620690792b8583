/*
 * Finds the views of one folder row once. The same holder type serves top-level rows and the
 * sub-rows the adapter builds inside a parent's subContent.
 */
package com.calrefen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.palabs.oileffect.soft.R;

final class FolderViewHolder extends RecyclerView.ViewHolder
{
	/**
	 * Kept as a plain View because the adapter only sets its layout params, background and click
	 * listener.
	 */
	public View rowLayout;
	/**
	 * Container for sub-folder rows; the adapter empties and refills it on each expanded bind.
	 */
	public LinearLayout subContent;
	public TextView description, name;
	public ImageView preview, selectedIndicator;
	
	public FolderViewHolder(View itemView)
	{
		super(itemView);
		rowLayout = itemView.findViewById(R.id.folder_row_layout);
		subContent = (LinearLayout) itemView.findViewById(R.id.folder_sub_content_layout);
		description = (TextView) itemView.findViewById(R.id.folder_description);
		name = (TextView) itemView.findViewById(R.id.folder_name);
		preview = (ImageView) itemView.findViewById(R.id.folder_preview_imageview);
		selectedIndicator = (ImageView) itemView.findViewById(R.id.item_selected_indicator);
	}
}
