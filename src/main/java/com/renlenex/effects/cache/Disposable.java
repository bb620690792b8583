package com.renlenex.effects.cache;

/**
 * Implemented by objects that hold resources which must be released explicitly.
 */
public interface Disposable {

    /**
     * Releases the resources held by this object.
     */
    public void dispose();

    /**
     * Returns <code>true</code> if this object has already been disposed. Otherwise returns <code>false</code>.
     * @return <code>true</code> if this object has already been disposed. Otherwise returns <code>false</code>.
     */
    public boolean isDisposed();
}
