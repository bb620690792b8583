/*
 * A base adapter that keeps the item list and a single selected row for its subclasses, and draws
 * that selection through the row view's selected state. A click goes through onItemClicked, which
 * moves the highlight and then tells the listener. Subclasses supply the view holders and fill in
 * the rows.
 */
package com.calrefen.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items with one selected row; a click selects the row and tells the
 * selection listener.
 */
public abstract class GenericRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This holds the list it was given, not a copy, so later changes to that list show only after
     * a notify call.
     */
    protected List<T> items = new ArrayList<T>();
    /**
     * The value -1 means that no row is selected.
     */
    private int selectedIndex = -1;
    public ItemSelectionListener selectionListener;

    public void setItems(List<T> items) {
        // The selection index is left as it was, so after a shorter list comes in it can point
        // past the end until it is set again.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        int previous = selectedIndex;
        selectedIndex = index;
        // Both rows are rebound so the old one loses its highlight. For example, going from 2 to 5
        // redraws rows 2 and 5.
        if (previous != -1) {
            notifyItemChanged(previous);
        }
        if (index != -1) {
            notifyItemChanged(index);
        }
    }

    /**
     * Called by subclasses' row click handlers with the adapter position (-1 while the row is
     * being removed).
     */
    protected void onItemClicked(int position) {
        if (position != -1) {
            setSelectedIndex(position);
        }
        if (selectionListener != null) {
            selectionListener.onItemSelected(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Subclasses that override this keep the highlight only if they call super.
        holder.itemView.setSelected(position == selectedIndex);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
