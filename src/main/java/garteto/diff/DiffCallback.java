package garteto.diff;

import java.util.Comparator;

/**
 * Callback used to calculate the diff between two result sets.
 *
 * @param <T2> The type of the items in the list.
 */
public abstract class DiffCallback<T2> implements Comparator<T2> {
    /**
     * Similar to {@link Comparator#compare(Object, Object)}, should compare two and return how they
     * should be ordered.
     *
     * @param o1 The first object to compare.
     * @param o2 The second object.
     * @return a negative integer, zero, or a positive integer if the first argument is less than,
     * equal to, or greater than the second.
     */
    @Override
    abstract public int compare(T2 o1, T2 o2);

    /**
     * Called when items are inserted at the given position.
     *
     * @param position The position of the item which has been inserted.
     * @param count The number of items which have been inserted.
     */
    abstract public void onInserted(int position, int count);

    /**
     * Called when items are removed at the given position.
     *
     * @param position The position of the item which has been removed.
     * @param count The number of items which have been removed.
     */
    abstract public void onRemoved(int position, int count);

    /**
     * Called when an item is moved.
     *
     * @param fromPosition The previous position of the item before the move.
     * @param toPosition The new position of the item.
     */
    abstract public void onMoved(int fromPosition, int toPosition);

    /**
     * Called when items at the given position are updated.
     *
     * @param position The position of the item which has been updated.
     * @param count The number of items which has changed.
     */
    abstract public void onChanged(int position, int count);

    /**
     * Checks whether two items have the same data.
     *
     * @param oldItem The previous representation of the object.
     * @param newItem The new object that replaces the previous one.
     * @return True if the contents of the items are the same, false otherwise.
     */
    abstract public boolean areContentsTheSame(T2 oldItem, T2 newItem);

    /**
     * Checks whether two objects represent the same item.
     *
     * @param item1 The new item.
     * @param item2 The item in the list that is compared to the new item.
     * @return True if the two items represent the same object or false if they are different.
     */
    abstract public boolean areItemsTheSame(T2 item1, T2 item2);
}
