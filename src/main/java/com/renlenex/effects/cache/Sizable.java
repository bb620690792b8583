package com.renlenex.effects.cache;

/**
 * contract for all objects that need to count about memory.
 * Sizable - size in bytes
 */
public interface Sizable {
  /**
   * Reported in bytes, so the int range caps values near 2GB.
   */
  public int getSizeInBytes();
}
