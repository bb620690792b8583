/*
 * Keeps a list-valued effect parameter that is also a List, so callers edit it in place while
 * observers hear of changes. Each mutating List method forwards to a private ArrayList and then
 * calls setChanged and notifyObservers; some notify only when the call reports a change, others
 * every time. setValue replaces the whole contents, and the parameter's map forms expose the live
 * list under the "values" key. Item bounds and the item default come from the construction
 * dictionary.
 */
package com.renlenex.effects.parameter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * List-valued parameter; every modification notifies the observers.
 */
public class ArrayParameter<T> extends Parameter<List<T>> implements List<T> {
    /**
     * Backing storage that every List call forwards to; it is always a fresh ArrayList owned by
     * this object.
     */
    private final List<T> mList;

    /**
     * @param list Initial values
     */
    public ArrayParameter(List<T> list) {
        this(list, null);
    }

    public ArrayParameter(int initialCapacity) {
        this(initialCapacity, null);
    }

    /**
     * Reads the initial items from the "values" key; a missing key reaches the private constructor
     * as null and throws.
     */
    public ArrayParameter(Map<String, Object> dictionary) {
        this((List<T>) dictionary.get("values"), dictionary);
    }


    @SuppressWarnings("unchecked")
    private ArrayParameter(int initialCapacity, Map<String, Object> dictionary) {
        mList = new ArrayList<T>(initialCapacity);
        mDefaultJsonObject = (Map<String, Object>) dictionary;
    }

    @SuppressWarnings("unchecked")
    private ArrayParameter(List<T> values, Map<String, Object> dictionary) {
        // Rejected up front so the copy below never receives null.
        if (values == null) {
            throw new RuntimeException("no values specified");
        }

        // Copies the items, so later changes to the caller's list don't reach this parameter and
        // the other way round.
        mList = new ArrayList<T>(values);
        mDefaultJsonObject = (Map<String, Object>) dictionary;
    }

    /**
     * Item bounds and the item default are read from the dictionary passed at construction and
     * cast unchecked to T.
     */
    public T getMaxItemValue() {
        return (T) mDefaultJsonObject.get("maxItemValue");
    }

    public T getMinItemValue() {
        return (T) mDefaultJsonObject.get("minItemValue");
    }

    public T getDefaultItemValue() {
        return (T) mDefaultJsonObject.get("defaultItemValue");
    }

    public static <T> ArrayParameter<T> parameter(List<T> values) {
        return parameter(values, null);
    }

    public static <T> ArrayParameter<T> parameter(int initialCapacity) {
        return parameter(initialCapacity, null);
    }

    public static <T> ArrayParameter<T> parameter(List<T> values, Map<String, Object> dictionary) {
        return new ArrayParameter<T>(values, dictionary);
    }

    public static <T> ArrayParameter<T> parameter(int initialCapacity, Map<String, Object> dictionary) {
        return new ArrayParameter<T>(initialCapacity, dictionary);
    }

    /**
     * @param value Type: {@code List<T>}
     * @inheritDoc
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean setValue(Object value) {

        // Anything that isn't a Collection leaves the list untouched and returns false.
        boolean changed = false;
        if (value instanceof Collection<?>) {
            // Snapshot of the old items, used both to detect a change and to restore them if
            // replacing fails.
            ArrayList<T> backup = new ArrayList<T>(mList);
            try {
                // Clearing first means an empty collection leaves the list empty; removing the old
                // items still counts as a change.
                mList.clear();
                boolean added = mList.addAll((Collection<T>) value);
                // Example: old [1, 2] replaced by [] gives added false but a non-empty backup, so
                // observers are told and true is returned; old [] with [] returns false with no
                // notification.
                if (added || !backup.isEmpty()) {
                    setChanged();
                    notifyObservers();
                }
                changed = added || !backup.isEmpty();
            } catch (Exception e) {
                // Puts the previous items back after a failure; the method then returns false.
                mList.addAll(backup);
            }
        }
        return changed;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<T> getValue() {
        // Returns a copy, so edits to the result neither change the parameter nor notify anyone.
        return new ArrayList<T>(mList);
    }

    @Override
    public ParameterType getValueType() {
        return ParameterType.ARRAY;
    }

    @Override
    protected Map<String, Object> dictionaryValue() {
        Map<String, Object> dictionary = super.dictionaryValue();
        // Stores the live list, not a copy, so the map reflects later edits.
        dictionary.put("values", mList);
        return dictionary;
    }

    @Override
    public Map<String, Object> getJsonObject() {
        Map<String, Object> jsonObject = super.getJsonObject();
        jsonObject.put("values", mList);
        return jsonObject;
    }

    /**
     * On an empty list the index is -1 and remove throws before any notification.
     */
    public T removeLastObject() {
        T lastObject = mList.remove(mList.size() - 1);
        setChanged();
        notifyObservers();
        return lastObject;
    }

    @Override
    public void add(int i, T t) {
        // Index-based add, remove and set, and clear, notify every time they return, without
        // checking whether the contents actually differ.
        mList.add(i, t);
        setChanged();
        notifyObservers();

    }

    @Override
    public boolean add(T t) {
        // The Collection-style calls notify only when they report a change.
        boolean added = mList.add(t);
        if (added) {
            setChanged();
            notifyObservers();
        }
        return added;
    }

    @Override
    public boolean addAll(int i, Collection<? extends T> ts) {
        boolean added = mList.addAll(i, ts);
        if (added) {
            setChanged();
            notifyObservers();
        }
        return added;
    }

    @Override
    public boolean addAll(Collection<? extends T> ts) {
        boolean added = mList.addAll(ts);
        if (added) {
            setChanged();
            notifyObservers();
        }
        return added;
    }

    @Override
    public void clear() {
        mList.clear();
        setChanged();
        notifyObservers();
    }

    @Override
    public boolean contains(Object o) {
        return mList.contains(o);
    }

    @Override
    public boolean containsAll(Collection<?> objects) {
        return mList.containsAll(objects);
    }

    @Override
    public T get(int i) {
        return mList.get(i);
    }

    @Override
    public int indexOf(Object o) {
        return mList.indexOf(o);
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        // Iterators and subList expose the backing list directly; edits made through them skip
        // notification.
        return mList.iterator();
    }

    @Override
    public int lastIndexOf(Object o) {
        return mList.lastIndexOf(o);
    }

    @Override
    public ListIterator<T> listIterator() {
        return mList.listIterator();
    }

    @Override
    public ListIterator<T> listIterator(int i) {
        return mList.listIterator(i);
    }

    @Override
    public T remove(int i) {
        T removed = mList.remove(i);
        setChanged();
        notifyObservers();
        return removed;
    }

    @Override
    public boolean remove(Object o) {
        boolean removed = mList.remove(o);
        if (removed) {
            setChanged();
            notifyObservers();
        }
        return removed;
    }

    @Override
    public boolean removeAll(Collection<?> objects) {
        boolean removed = mList.removeAll(objects);
        if (removed) {
            setChanged();
            notifyObservers();
        }
        return removed;
    }

    @Override
    public boolean retainAll(Collection<?> objects) {
        boolean changed = mList.retainAll(objects);
        if (changed) {
            setChanged();
            notifyObservers();
        }
        return changed;
    }

    @Override
    public T set(int i, T t) {
        T replaced = mList.set(i, t);
        setChanged();
        notifyObservers();
        return replaced;
    }

    @Override
    public int size() {
        return mList.size();
    }

    @Override
    public List<T> subList(int fromIndex, int toIndex) {
        return mList.subList(fromIndex, toIndex);
    }

    @Override
    public Object[] toArray() {
        return mList.toArray();
    }

    @Override
    public <T1> T1[] toArray(T1[] t1s) {
        return mList.toArray(t1s);
    }

}
