/*
 * Wraps one blending-mode row view, which the adapter casts to TextView.
 */
package com.calrefen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class BlendingModeViewHolder extends RecyclerView.ViewHolder
{
	public BlendingModeViewHolder(View itemView)
	{
		super(itemView);
	}
}
