/*
 * Stand-in for Glide's ByteArrayPool interface, which LruByteArrayPool implements but Glide 4.9.0
 * (the Glide on the class path) no longer has. Only the members LruByteArrayPool overrides.
 */
package com.bumptech.glide.load.engine.bitmap_recycle;

/**
 * A pool of byte arrays.
 */
public interface ByteArrayPool {
    /**
     * Hands a byte array back to the pool.
     */
    void put(byte[] bytes);

    /**
     * Returns a byte array of at least the given size.
     */
    byte[] get(int size);
}
