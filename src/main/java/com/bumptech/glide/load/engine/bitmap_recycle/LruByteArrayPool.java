package com.bumptech.glide.load.engine.bitmap_recycle;

/**
 * A {@link ByteArrayPool} implementation that evicts byte arrays based on a Least Recently Used
 * eviction policy.
 */
public final class LruByteArrayPool implements ByteArrayPool {
    /**
     * Four megabytes, 4 * 1024 * 1024 = 4194304 bytes, used when no size is given.
     */
    static final int DEFAULT_SIZE = 4 * 1024 * 1024;

    private final ArrayPool arrayPool;

    public LruByteArrayPool() {
        this(DEFAULT_SIZE);
    }

    public LruByteArrayPool(int maxSize) {
        arrayPool = new LruArrayPool(maxSize);
    }

    @Override
    public synchronized void put(byte[] bytes) {
        arrayPool.put(bytes, byte[].class);
    }

    @Override
    public byte[] get(int size) {
        return arrayPool.get(size, byte[].class);
    }
}
