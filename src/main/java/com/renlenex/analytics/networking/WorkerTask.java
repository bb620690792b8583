package com.renlenex.analytics.networking;

import java.util.concurrent.Callable;

/**
 * Payload for execution
 * @param <Params>
 * @param <Result>
 */
abstract class WorkerTask<Params,Result> implements Callable<Result> {
    /**
     * Set before the task runs; RequestQueue sets it to an empty array.
     */
    Params[] args;

    private WorkerTask() {
    }

    /**
     * The byte argument only tells this constructor apart from the private one.
     */
    WorkerTask(byte n) {
        this();
    }
}
