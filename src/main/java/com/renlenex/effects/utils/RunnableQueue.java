/*
 * Lets threads hand work to one consumer: queue() appends under the object's lock, and
 * executeAll() drains and runs the batch.
 */
package com.renlenex.effects.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runnables held until executeAll runs them in the order they were queued.
 */
public class RunnableQueue {

    private final List<Runnable> queue = new ArrayList<>();

    public synchronized void queue(Runnable runnable) {
        queue.add(runnable);
    }

    /**
     * Runs what was queued before the call; runnables queued meanwhile wait for the next call.
     */
    public void executeAll() {
        List<Runnable> pending;
        synchronized (this) {
            // Copied and cleared under the lock, then run outside it, so a runnable can call
            // queue() without blocking.
            pending = new ArrayList<>(queue);
            queue.clear();
        }
        for (Runnable runnable : pending) {
            runnable.run();
        }
    }
}
