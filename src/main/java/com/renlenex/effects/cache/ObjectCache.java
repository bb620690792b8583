package com.renlenex.effects.cache;

import android.support.v4.util.LruCache;

import com.renlenex.effects.utils.Debug;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * Cache of reusable objects
 * 
 * Objects are stored in an LRU cache under a generated number; a table of rows keeps the
 * hashes of parts used as key for looking the objects up.
 */

public class ObjectCache implements Observer {

  class ObjectCacheTableRow {
    Long objectHash;
    Long objectNumber;
    Set<Hash> hashes = new HashSet<Hash>();
  }
  private static final int CACHE_LIMIT = MemoryNotificationCenter.MEMORY_LIMIT;
  public static volatile long CACHE_OBJECT_LAST_NUMBER = 0;

  /**
   * The increment is not atomic despite volatile; add is synchronized, which keeps calls through
   * it ordered.
   */
  private static long genCacheObjectNumber() {
    return (long)CACHE_OBJECT_LAST_NUMBER++;
  }
  List<ObjectCacheTableRow> mHashArray = new ArrayList<>();
  @SuppressWarnings("FieldCanBeLocal")
  private LruCache<Long, Object> mCache = new LruCache<Long, Object>(4) {
    @Override
    protected void entryRemoved(boolean evicted, Long key, Object oldValue, Object newValue) {
      super.entryRemoved(evicted, key, oldValue, newValue);
      // Reacts only to evictions, not to explicit removes or replacements.
      if (evicted && newValue == null) {
        Debug.Warning("entry from cache removed: {" + key + ": " + oldValue + "}");
        boolean isRemoved = false;
        // Only RCObject entries are disposed and dropped from the table; other evicted objects
        // leave a stale row that getMatch later removes.
        if (oldValue != null && oldValue instanceof RCObject) {
          ((RCObject) oldValue).dispose();
          isRemoved = true;
        }
        if (isRemoved) {
          for (ObjectCacheTableRow hash : mHashArray) {
            if (key.equals(hash.objectNumber)) {
              // Returning right after the remove avoids iterating a list that was just modified.
              mHashArray.remove(hash);
              return;
            }
          }
        }

      }
    }
  };

  public ObjectCache() {
  }

  /**
   * add object to the cache
   * 
   * @param object
   *          - any object like value
   * @param hashes
   *          - list of hash of parts used as key for the object
   */
  public synchronized void add(Object object, List<Hash> hashes) {
    if (object == null) {
      throw new RuntimeException("Trying to add null object");
    }
    ObjectCacheTableRow hashArray = new ObjectCacheTableRow();
    hashArray.hashes.addAll(hashes);
    // The identity of a row is the object's hashCode, so objects with equal hashes replace each
    // other.
    hashArray.objectHash = (long) object.hashCode();
    hashArray.objectNumber = genCacheObjectNumber();

    int index = -1;
    for (int i = 0; i < mHashArray.size(); i++) {
      ObjectCacheTableRow existHashArray = mHashArray.get(i);
      if (existHashArray == null) continue;
      if (hashArray.objectHash.equals(existHashArray.objectHash)) {
        index = i;
        break;
      }
    }
    if (index != -1) {
      Long key = mHashArray.get(index).objectNumber;

      mCache.remove(key);
      mHashArray.remove(index);
    }
    // Newest rows go first, so lookups find recently added objects before older ones.
    mHashArray.add(0, hashArray);

    mCache.put(hashArray.objectNumber, object);
  }

  public synchronized void removeAll() {
    // evictAll sends every entry through entryRemoved with evicted true, disposing RCObjects and
    // clearing their rows.
    mCache.evictAll();
  }

  /**
   * remove objects having all hashes
   * 
   * @param hashes
   */
  public synchronized List<Object> remove(List<Hash> hashes) {
    Set<Hash> hasa = new HashSet<>(hashes);
    List<Object> removedObjects = new ArrayList<>();
    for (int i = 0; i < mHashArray.size(); i++) {
      ObjectCacheTableRow hashArray = mHashArray.get(i);
      if (hashArray == null) continue;
      // A row matches when it holds every requested hash; an empty list matches all rows.
      if (hashArray.hashes.containsAll(hasa)) {
        Object o = mCache.get(hashArray.objectNumber);
        if (o != null) removedObjects.add(o);
        mCache.remove(hashArray.objectNumber);
        mHashArray.remove(i);
        // Steps back so the element shifted into slot i is not skipped.
        i--;
      }
    }
    return removedObjects;
  }

  /**
   * hasn't disposed object match
   */
  public static final class ObjectMatch<T> {

    private int mIndex;
    T mObject;
    ObjectCache mCache;
    List<Hash> mHashArray = new ArrayList<Hash>();
    List<Hash> mCurrentHashArray;

    /**
     * @return next match by same hashes
     */
    public final ObjectMatch<T> next() {
      // Continues from the row after the current match, stored in mIndex by getMatch.
      if (mIndex >= mCache.mHashArray.size()) return null;
      return mCache.getMatch(mCurrentHashArray, mIndex);
    }

    public final synchronized void remove() {
      mCache.removeMatch(this);
    }

    /**
     * @return matched object from cache
     */
    public final synchronized T getObject() {
      return mObject;
    }

  }

  /**
   * remove object from cache. should call only from ObjectMatch
   */
  public <T> void removeMatch(ObjectMatch<T> objectMatch) {
    // Removes every entry matching the query hashes, not only this match.
    remove(objectMatch.mCurrentHashArray);
  }

  /**
   * @return match(or null if object not found) by given hash array
   */
  public <T> ObjectMatch<T> getMatch(List<Hash> hashArray) {
    return getMatch(hashArray, 0);
  }

  /**
   * @param hashArray
   * @param startIndex
   * @return match by given hash array
   */
  public synchronized <T> ObjectMatch<T> getMatch(List<Hash> hashArray, int startIndex) {
    // Any start index is allowed on an empty table; otherwise it must lie within the table.
    if (startIndex < 0 || (mHashArray.size() > 0 && startIndex > mHashArray.size() - 1)) {
      throw new IllegalArgumentException("not valid starting index: " + startIndex + ". Array size: " + mHashArray.size() + ".");
    }
    Set<Hash> incomeHash = new HashSet<>(hashArray);
    ObjectMatch<T> result = new ObjectMatch<>();
    for (int i = startIndex; i < mHashArray.size(); i++) {
      ObjectCacheTableRow hash = mHashArray.get(i);
      if (hash != null && hash.hashes.containsAll(incomeHash)) {

        // The LRU may have evicted the object already; the stale row is dropped and the scan goes
        // on.
        if (mCache.get(hash.objectNumber) == null) {
          mHashArray.remove(i);// remove invalid index
          i--;
          continue;
        } else {
          result.mObject = (T) mCache.get(hash.objectNumber);
          result.mHashArray.addAll(hash.hashes);
          result.mCurrentHashArray = hashArray;
          result.mCache = this;
          result.mIndex = i + 1;
          if (result.getObject() instanceof Disposable) {
            if (((Disposable) result.getObject()).isDisposed()) {
              // A disposed match is removed and reported as null instead of moving on to later
              // rows.
              mHashArray.remove(hash);
              result = null;
            }
          }
          return result;
        }
      }
    }
    return null;// no match
  }

  public Object getAnyObject(List<Hash> hashArray) {
    ObjectMatch<Object> match = getMatch(hashArray);
    return match == null ? null : match.getObject();
  }

  /**
   * remove object from cache if it have given type
   * 
   * @param classItem
   */
  public void remove(Class<?> classItem) {
    // Iterates over a snapshot so removing from the live cache is allowed; the rows in the table
    // are left in place.
    Map<Long, Object> set = mCache.snapshot();
    for (Long key : set.keySet())
      if (classItem.isInstance(set.get(key))) {
        mCache.remove(key);
      }
  }

  public String toSimpleString() {
    StringBuilder sb = new StringBuilder();
    sb.append("count: ");
    sb.append(mHashArray.size());
    sb.append("[\n");
    ArrayList<ObjectCacheTableRow> cth = new ArrayList<>(mHashArray);
    for (ObjectCacheTableRow hash : cth) {
      // Any cached object is printed, whatever its type.
      Object o = mCache.get(hash.objectNumber);
      if (o != null) {
        sb.append(o);
        sb.append("\n");
      }
    }
    sb.append("\n]");
    return sb.toString();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("count: ");
    sb.append(mHashArray.size());
    sb.append("[");
    ArrayList<ObjectCacheTableRow> cth = new ArrayList<>(mHashArray);
    for (ObjectCacheTableRow hash : cth) {
      Object o = mCache.get(hash.objectNumber);
      if (o != null) {
        sb.append("\n\t{");
        sb.append(o);
        sb.append(" -> ").append(hash.objectNumber).append("<").append(hash.objectHash).append(">");
        sb.append(hash.hashes.toString());
        sb.append("}");
      }
    }
    sb.append("\n]");
    return sb.toString();
  }

  @Override
  public void update(Observable observable, Object data) {
  }

}
