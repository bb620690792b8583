/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.renlenex.effects.utils.listeners;

public interface ChangedListener {
    void changed();
}
