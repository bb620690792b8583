/*
 * Shows cross-promotion items as cards, each with an icon loaded by Glide, a title and a text.
 * Tapping the try button or the card does the same thing: it logs a CrossPromClickEvent with the
 * item's bundle id and position, then opens the item's action URL with an ACTION_VIEW intent
 * started from the given activity. The list passed to the constructor sets the item count. The
 * inflater is created from the first parent and reused after that.
 */
package com.calrefen.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.palabs.oileffect.soft.R;
import com.renlenex.analytics.PAanalytics;
import garteto.events.CrossPromClickEvent;
import garteto.model.CrossPromotionItem;

import java.util.ArrayList;

public final class CrossPromAdapter extends RecyclerView.Adapter
{
	Activity activity;//NOSONAR
	ArrayList<CrossPromotionItem> promos = new ArrayList<>();//NOSONAR
	
	public CrossPromAdapter(ArrayList<CrossPromotionItem> promoItems,  Activity activity)
	{
		this.activity = activity;
		// The caller's list is kept by reference, so later changes to it show up in getItemCount.
		// A null list makes getItemCount throw.
		promos = promoItems;
	}
	
	/**
	 * Created on the first onCreateViewHolder call and reused for every later row.
	 */
	private LayoutInflater inflater = null;
	
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position)
	{
		final CrossPromViewHolder holder = (CrossPromViewHolder) viewHolder;
		
		Glide.with(activity).load(promos.get(position).iconUrl).into(holder.image);
		holder.title.setText(promos.get(position).title);
		holder.text.setText(promos.get(position).text);
		// Both listeners read promos at the position captured when the row was bound. A new
		// listener replaces the old one on each bind.
		holder.tryButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public final void onClick(View v)
			{
				PAanalytics.INSTANCE.logEvent(new CrossPromClickEvent(promos.get(position).bundleId, position));
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// If no installed app handles the parsed URI, startActivity throws
				// ActivityNotFoundException, which is caught, so the tap does nothing.
				intent.setData(Uri.parse(promos.get(position).actionUrl));
				// Any exception from startActivity is printed and swallowed, so a bad URL never
				// crashes the screen.
				try {
					activity.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// The card repeats the try button's action, so a tap anywhere on the card logs the event
		// and opens the URL.
		holder.card.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public final void onClick(View v)
			{
				PAanalytics.INSTANCE.logEvent(new CrossPromClickEvent(promos.get(position).bundleId, position));
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(promos.get(position).actionUrl));
				try {
					activity.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if(inflater == null){
			inflater = LayoutInflater.from(parent.getContext());
		}
		View promoView = inflater.inflate(R.layout.cross_prom_item, parent, false);
		
		CrossPromViewHolder holder = new CrossPromViewHolder(promoView);
		return holder;
	}

	@Override
	public final int getItemCount()
	{
		return promos.size();
	}
}
