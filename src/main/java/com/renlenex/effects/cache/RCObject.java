package com.renlenex.effects.cache;

import com.renlenex.effects.utils.Debug;

import java.util.Observable;

/**
 * handler for objects that unhandled by ARC. with auto dispose strategy.
 */
public abstract class RCObject extends Observable implements Disposable, RFCounting{

  /**
   * Changed only while holding this object's lock, so concurrent retain and release calls do not lose updates.
   */
  private volatile int retainCount;// RFcounting
  private volatile boolean disposed;
  private int memorySize;

  /**
   * Positive sizes are requested and negative ones freed in the notification center under the
   * class name; zero changes nothing.
   */
  public void addSelfMemorySize(int memorySizeInBytes) {// positive + negative -
    synchronized (RCObject.this) {
      if (memorySizeInBytes < 0) {
        MemoryNotificationCenter.getInstance().freeMemory(this.getClass().toString(), -memorySizeInBytes);
      } else if (memorySizeInBytes > 0) {
        MemoryNotificationCenter.getInstance().requestMemory(this.getClass().toString(), memorySizeInBytes);
      }
      this.memorySize += memorySizeInBytes;
    }
  }

  public void freeSelfMemorySize(int memorySizeInBytes) {
    addSelfMemorySize(-memorySizeInBytes);
  }

  public final int getCurrentSizeInBytes() {
    return this.memorySize;
  }

  /** if return true no warning about unfreed memory is logged on dispose */
  protected boolean isAsyncFree() {
    return false;
  }

  /**
   * Called on first time disposed method from proper disposable strategy
   */
  public void onDispose() {
  }

  /**
   * Override only this call in concrete class
   */
  protected abstract boolean free();

  public RCObject() {
    // A new object starts with one retain, so a single release disposes it.
    retain();
    Debug.Error(String.format("RCObject(%s): created", this.getClass().toString()));

    ObjectMonitor.getInstance().add(this);
  }

  @Override
  public final void dispose() {
    if (disposed) return;
    // Marked disposed only if free succeeds; on false, dispose may run again later.
    if (free()) {
      
      // A nonzero tracked size after free means the subclass did not call freeSelfMemorySize.
      if (getCurrentSizeInBytes() != 0 && !isAsyncFree())
        Debug.Warning(String.format("RCObject(%s): !!!not freed object detected!!!", this));
      Debug.Error(String.format("RCObject(%s): disposed", this.getClass().toString()));
      // onDispose runs before disposed is set, so isDisposed is still false inside it.
      this.onDispose();
      this.disposed = true;
    }
  }

  @Override
  public String toString() {
    final String fullClassName = super.toString();
    // Drops the package prefix from Object.toString, keeping the simple name and the identity
    // hash.
    final String className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1, fullClassName.length());
    return String.format("%s(%d)[%dKB][RF-%d,%s]",
        className,
        this.hashCode(),
        getCurrentSizeInBytes() / 1024,
        getRetainsCount(),
        isDisposed()? "D" : "A");
  }

  @Override
  public final boolean isDisposed() {
    return disposed;
  }

  @Override
  protected void finalize() throws Throwable {
    Debug.GLError("finalizing started = " + this);
    // Safety net: an object collected without being released is still freed.
    if (!isDisposed()) {
      Debug.Warning(String.format("RCObject(%s): !!!not disposed object finalized!!!", this));
      this.dispose();
    }
    Debug.GLError("Finalized + " + this);
    super.finalize();
  }

  // RFC - Reference Counting

  @Override
  public final int getRetainsCount() {
    return retainCount;
  }

  @Override
  public final void retain() {
    synchronized (this) {
      retainCount++;
    }
  }

  @Override
  public final void release() {
    final boolean reachedZero;
    synchronized (this) {
      retainCount--;
      reachedZero = retainCount == 0;
    }
    // Only the step to exactly zero disposes; further releases go negative and do nothing.
    if (reachedZero) {
      dispose();
    }
  }
}
