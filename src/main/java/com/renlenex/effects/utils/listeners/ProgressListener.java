/*
 * Single-method callback that receives one integer named percents.
 */
package com.renlenex.effects.utils.listeners;

public interface ProgressListener {
    void onChanged(int percents);
}
