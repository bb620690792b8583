/*
 * Binds share targets to rows that show an icon and a name. The list is the one passed in, held as
 * is, so the row order and the row count follow that list exactly. Each new row is inflated from
 * the share_item layout, and its holder finds the two child views once so that binding does not
 * look them up again.
 */
package com.calrefen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.palabs.oileffect.soft.R;

import java.util.ArrayList;

import garteto.share.ShareItem;

/**
 * Shows the share targets as icon + name rows, in list order; taps are handled by the screen's
 * RecyclerTouchListener.
 */
public class ShareItemAdapter extends RecyclerView.Adapter<ShareItemAdapter.ShareItemViewHolder> {
    ArrayList<ShareItem> items;
    Context context;

    public ShareItemAdapter(ArrayList<ShareItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ShareItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to the RecyclerView. The parent
        // is still used to read the row's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.share_item, parent, false);
        return new ShareItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShareItemViewHolder holder, int position) {
        ShareItem item = items.get(position);
        // Both values are resource ids from the item, so an item with an invalid id fails when the
        // row is bound.
        holder.icon.setImageResource(item.iconRes);
        holder.name.setText(item.nameRes);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ShareItemViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        ShareItemViewHolder(View itemView) {
            super(itemView);
            // The lookups happen once for each inflated row. The holders are then reused as rows
            // scroll.
            icon = (ImageView) itemView.findViewById(R.id.share_item_icon);
            name = (TextView) itemView.findViewById(R.id.share_item_name);
        }
    }
}
