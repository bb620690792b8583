/*
 * Holds a string-to-count map and a list of weak references behind one shared instance, which
 * MemoryNotificationCenter reaches through getInstance when it calls report.
 */
package com.renlenex.effects.cache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectMonitor{
  private Map<String, Integer> countDictionary;
  private static ObjectMonitor instance;
  final List<WeakReference<Object>> weakReferences;

  /**
   * Makes the instance on the first call and returns that same one on later calls.
   */
  public static ObjectMonitor getInstance(){
    if(instance == null){
      instance = new ObjectMonitor();
    }
    return instance;
  }

  public ObjectMonitor() {
    countDictionary = new HashMap<>();
    weakReferences = new ArrayList<>();
  }

  public synchronized void add(Object object) {
    return;
  }

  private Map<String, Integer> clearAndGroupByType() {
    return new HashMap<>();
  }

  public synchronized String report(){
    return "";
  }
}
