package com.renlenex.effects.cache;

/**
 * RFC - Reference Counting used for disposing objects
 * be sure that you call release from your smart pointer release call
 */
public interface RFCounting {
  /**
   * Counts start at one on creation and dispose on reaching zero.
   */
  public int getRetainsCount();

  public void retain();

  public void release();
}
