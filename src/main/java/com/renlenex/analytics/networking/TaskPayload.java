package com.renlenex.analytics.networking;

import com.renlenex.studio.util.ModernAsyncTask;

/**
 * A {@link ModernAsyncTask} and the data it processes.
 */
public final class TaskPayload<Data> {

     /**
     * the reference to an instance of the a-sync background task.
     */
    public ModernAsyncTask task;

    /**
     * The data-arguments for the a-sync background processing.
     */
    public Data[] data;

    /**
     * Private, so instances cannot be made outside the class.
     */
    private TaskPayload() {
        // internal use only
    }
}
