package com.renlenex.analytics.networking;

/**
 * Task that executes an {@link ApiRequest} in the background.
 * <p/>
 * The request may complete successfully or fail.<br>
 * In both cases the result is passed on to the registered {@link ResultCallback}.
 */
public final class RequestTask<T> extends BaseAsyncTask<Void, Integer, T> {

    private final ApiRequest<T> request;
    private final ResultCallback<T> callback;

    private Exception error = null;
    private RequestQueue queue;

    /**
     * Set when the task is started by the {@link RequestQueue}.<br>
     * thread safe if every access is performed in synchronized blocks of RequestQueue.
     */
    public boolean queued;

    @Override
    protected final Object doInBackground() {
        return executeRequest();
    }

    @Override
    protected final void onProgressUpdate() {
    }

    /**
     * Creates a new {@link RequestTask}.
     *
     * @param queue    - the ApiRequest queue which owns the current task.
     * @param request  - encapsulates the web-api request state.
     * @param callback - receives the result or the error.
     */
    public RequestTask(RequestQueue queue, final ApiRequest<T> request, ResultCallback<T> callback) {
        this.queue = queue;
        this.request = request;
        this.callback = callback;
    }

    /**
     * Executes the given request call.
     *
     * @return the result of the HttpRequest
     */
    private T executeRequest() {
        T t = null;
        try {
            // Links the request to its task before it runs.
            request.task = this;
            t = request.execute();
        } catch (Exception ex) {
            // Keeps the error for the callback, which then reports a failure instead of the
            // result.
            error = ex;
        }
        return t;
    }

    @Override
    protected final void onCancelled() {
        queue.onTaskFinished(request);
    }

    /**
     * Notifies the callback with the result or the error, unless the task has been cancelled.
     *
     * @param result - the HttpRequest result for the WebService
     */
    @Override
    protected final void onPostExecute(T result) {
        // The queue slot is freed before the callback runs, so a callback may submit new requests.
        queue.onTaskFinished(request);
        // if the task has been cancelled then do not notify the listeners.
        if (!future.isCancelled() &&  callback!= null) {
            if (null != error) {
                callback.onFailure(error);
            } else {
                callback.onSuccess(result);
            }
        }
    }
}
