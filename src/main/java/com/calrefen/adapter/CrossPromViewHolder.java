/*
 * Looks up the five views of a cross-promotion row once, when the holder is built, so each bind
 * only sets content and click listeners on them.
 */
package com.calrefen.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.palabs.oileffect.soft.R;

final class CrossPromViewHolder extends RecyclerView.ViewHolder 
{
	public ImageView image;
	public TextView title, text;
	public ImageButton tryButton;
	public CardView card;
	
	public CrossPromViewHolder(View itemView)
	{
		super(itemView);
		
		image = (ImageView) itemView.findViewById(R.id.cross_prom_item_image);
		title = (TextView) itemView.findViewById(R.id.cross_prom_item_title);
		text = (TextView) itemView.findViewById(R.id.cross_prom_item_text);
		tryButton = (ImageButton) itemView.findViewById(R.id.cross_prom_item_try_button);
		// The adapter gives the card the same click action as the try button.
		card = (CardView) itemView.findViewById(R.id.cardView);
	}
}
