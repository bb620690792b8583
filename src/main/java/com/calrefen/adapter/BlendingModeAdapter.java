/*
 * Shows each item of a generic list as its toString text in an inflated row and passes taps to the
 * base class's onItemClicked. The item list and the bind step come from GenericRecyclerAdapter,
 * and the row view is cast to TextView, so the blending_mode_item layout's root must be a
 * TextView.
 */
package com.calrefen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.palabs.oileffect.soft.R;

public final class BlendingModeAdapter<T> extends GenericRecyclerAdapter<T>
{
	
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
		BlendingModeViewHolder holder = (BlendingModeViewHolder) baseHolder;
		// The base bind runs first, and the text is set after it.
		super.onBindViewHolder(holder, position);
		
		T item = items.get(position);
		
		((TextView) holder.itemView).setText(item.toString());
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.blending_mode_item, parent, false);
		final BlendingModeViewHolder viewHolder = new BlendingModeViewHolder(v);
		
		
		v.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public final void onClick(View v)
			{
				// The position is read at tap time, not captured when the row is created, because
				// one holder is reused for many positions. It is RecyclerView.NO_POSITION (-1)
				// when the holder is not bound, and that value is passed on unchanged.
				int adapterPosition = viewHolder.getAdapterPosition();
				onItemClicked(adapterPosition);
			}
		});
		
		return viewHolder;
	}
}
