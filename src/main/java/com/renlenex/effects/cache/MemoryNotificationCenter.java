/*
 * Keeps one shared count of bytes that objects say they hold, both as a running total with its
 * peak and split by string key, and warns observers when a request would pass a limit. Callers
 * report use through requestMemory and freeMemory, and both go through addCurrentMemory and
 * setCurrentMemory. requestMemory adds the system's used heap to its check and fills the one
 * shared MemoryStatus before it notifies observers. reportStatus builds a text summary in
 * megabytes and also runs on each new peak.
 */
package com.renlenex.effects.cache;

import com.renlenex.effects.utils.Debug;

import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks memory requested by objects against a limit and notifies observers
 * when a request exceeds it.
 */
public class MemoryNotificationCenter extends Observable {

  /**
   * One instance of this is reused for every notification and by reset, so observers see its
   * fields overwritten on the next over-limit request.
   */
  public static final class MemoryStatus {
    public long currentMemory;
    /**
     * Leaves out the used heap, so it can be negative even when observers are notified: with limit
     * 600, tracked 100, heap 450 and request 100, the test sees 650 > 600, yet this is 200 - 600 =
     * -400.
     */
    public long shouldBeFreed;

    @Override
    public final String toString() {
      return "current: " + currentMemory + " | shouldBeFreed: " + shouldBeFreed;
    }
  }

  private static final String TAG = "Memory";
  /**
   * The long product is divided as a float and cut to an int: with a 512 MB max heap this comes to
   * about 307 MB.
   */
  public static final int MEMORY_LIMIT = (int) ((60 * Runtime.getRuntime().maxMemory()) / 100.0f);// 60% of max heap memory
  private final MemoryStatus mMemoryStatus = new MemoryStatus();
  private long mCurrentMemory;
  private long mPeakMemory;

  private static MemoryNotificationCenter mInstance;

  // requested memory per key
  private final Map<String, Long> mCounter = new ConcurrentHashMap<>();

  ////////////////////
  private MemoryNotificationCenter() {
  }

  public static MemoryNotificationCenter getInstance() {
    if (mInstance == null) {
      mInstance = new MemoryNotificationCenter();
    }
    return mInstance;
  }

  /**
   * Only tracked bytes are subtracted, not the used heap that requestMemory also counts, and the
   * result goes negative once the total passes the limit.
   */
  public int remainingMemory() {
    return (int) (MEMORY_LIMIT - mCurrentMemory);
  }

  private float toMegaBytes(long bytes) {
    return ((float) bytes / 1024.0f) / 1024.0f;
  }

  public synchronized long getCurrentMemory() {
    return mCurrentMemory;
  }

  ///////////////
  private synchronized void setCurrentMemory(final long value) {
    mCurrentMemory = value;
    // Tested before mPeakMemory is raised, so the report runs only when the value is strictly
    // above the old peak; its returned text is discarded.
    if (mPeakMemory < value) {
      reportStatus("new peak detected");
    }
    mPeakMemory = Math.max(mPeakMemory, value);
  }

  /**
   * Read and write are locked apart; requestMemory and freeMemory hold the lock across both
   * because the monitor is reentrant.
   */
  public void addCurrentMemory(final long value) {
    setCurrentMemory(getCurrentMemory() + value);
  }

  ///////////////////
  private String getCurrentMemoryStatus() {
    return "current memory " + toMegaBytes(mCurrentMemory) + "MB";
  }

  ///////////
  private String getPeakMemoryStatus() {
    return "peak memory " + toMegaBytes(mPeakMemory) + "MB";
  }

  /**
   * 
   * @param key
   *          - key the requested memory is counted under in the status report.
   * @param memory
   *          - memory size in Bytes.
   */
  public synchronized void requestMemory(String key, long memory) {
    final int rTotalMemory = (int) (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());

    // A key seen for the first time counts as zero bytes.
    final long memoryClientSize = mCounter.get(key) == null? 0: mCounter.get(key);
    mCounter.put(key, memoryClientSize + memory);
    // The test adds tracked bytes, the used heap and the new request.
    if (mCurrentMemory + rTotalMemory + memory > MEMORY_LIMIT) {
      // we notify all observers.
      mMemoryStatus.currentMemory = rTotalMemory + mCurrentMemory;
      mMemoryStatus.shouldBeFreed = (mCurrentMemory + memory) - MEMORY_LIMIT;
      setChanged();
      notifyObservers(mMemoryStatus);
      // Checked after the observers return; any freeMemory they ran on this thread has already
      // lowered mCurrentMemory, so this warns only if tracked bytes plus the request still pass
      // the limit.
      if (mCurrentMemory + memory > MEMORY_LIMIT) {
        Debug.Warning("failed to free " + toMegaBytes(memory) + "MB" + " | " + getCurrentMemoryStatus());
      }
    }
    // The request is recorded even when it passes the limit; nothing is refused.
    addCurrentMemory(memory);
  }

  public synchronized void freeMemory(String key, long memory) {
    final long memoryClientSize = mCounter.get(key) == null? 0: (mCounter.get(key));
    // Per-key entries stay in the map at zero or below and keep showing in reportStatus.
    mCounter.put(key, memoryClientSize - memory);
    addCurrentMemory(-memory);
  }

  /**
   * Only the total and the shared status are cleared; the peak and the per-key counts are kept.
   */
  public synchronized void reset() {
    // force clean memory info.
    mCurrentMemory = 0;
    mMemoryStatus.currentMemory = mCurrentMemory;
    mMemoryStatus.shouldBeFreed = 0;
  }

  public synchronized String reportStatus(final String message) {
    final StringBuilder sb = (new StringBuilder()).append("memory status requested. message: ").append(message).append("\n");
    sb.append("object stats: { \n");
    // ConcurrentHashMap gives no fixed order, so key lines may come out in any order.
    for (Map.Entry<String, Long> pair : mCounter.entrySet()) {
      sb.append("\t").append(pair.getKey()).append(":").append(String.format("%.2fMB", toMegaBytes(pair.getValue()))).append("\n");
    }
    sb.append("}\n");
    final int heapUsed = (int) (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
    sb.append("memory status: {\n");
    sb.append(String.format("\tcurrent memory status: %.2fMB\n", toMegaBytes(mCurrentMemory)));
    sb.append(String.format("\tpeak memory: %.2fMB\n", toMegaBytes(mPeakMemory)));
    sb.append(String.format("\tsystem heap: %.2fMB\n", toMegaBytes(heapUsed)));
    sb.append("}\n");

    ObjectMonitor.getInstance().report();

    return sb.toString();
  }
}
