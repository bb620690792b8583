package com.renlenex.analytics.networking;

/**
 * A task and its data, posted to the {@link InternalHandler}.
 */
final class AsyncTaskResult<Data> {

    /**
     * the task the data belongs to.
     */
    final ModernAsyncTask task;

    /**
     * The data to act on.
     */
    final Data[] data;

    /**
     *
     * @param modernAsyncTask The task to invoke.
     * @param dataValues The data to store.
     */
    AsyncTaskResult(ModernAsyncTask modernAsyncTask, Data... dataValues) {
        task = modernAsyncTask;
        // The varargs array is kept as it is, not copied.
        data = dataValues;
    }

}
