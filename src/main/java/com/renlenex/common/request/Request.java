/*
 * Unit of background work that produces a T; perform() may throw any exception, and the public
 * task field links the request to the task running it.
 */
package com.renlenex.common.request;

/**
 * A request run by {@link RequestManager2}; subclasses do the work in perform(), which runs on the
 * task's background thread.
 */
public abstract class Request<T> {
    /**
     * The task running this request; set by the task before perform() is called.
     */
    public RequestTask<T> task;

    public abstract T perform() throws Exception;
}
