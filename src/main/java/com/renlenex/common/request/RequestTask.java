/*
 * Runs one Request on a background thread through AbstractTask and routes the outcome to
 * RequestManager2 and the listener. doInBackground calls perform and catches any exception instead
 * of letting it escape. onPostExecute then reports onError if an exception was caught and
 * onSuccess otherwise, unless the future was cancelled. Both completion hooks first tell the
 * manager that the request finished, so a queued request can start.
 */
package com.renlenex.common.request;

import com.renlenex.common.util.AbstractTask;

public final class RequestTask<T> extends AbstractTask<Void, Integer, T> {
    private RequestManager2 manager;
    final String tag;
    private final Request<T> request;
    private final RequestListener<T> listener;
    /**
     * Holds the exception thrown by perform; null means the request succeeded.
     */
    private Exception error;
    /**
     * Set to true by RequestManager2 just before submission; it tells cancelRequest whether to
     * cancel the future or remove the request from the queue.
     */
    public boolean executing;

    @Override // com.renlenex.common.util.AbstractTask
    protected final void onPreExecute() {
    }

    @Override // com.renlenex.common.util.AbstractTask
    protected final Object doInBackground() {
        return runRequest();
    }

    public RequestTask(RequestManager2 requestManager2, String tag, Request request, RequestListener listener) {
        super();
        this.error = null;
        this.executing = false;
        this.manager = requestManager2;
        this.tag = tag;
        this.request = request;
        this.listener = listener;
    }

    private T runRequest() {
        try {
            // Gives the request a reference to its task before perform runs.
            this.request.task = this;
            return (T) this.request.perform();
        } catch (Exception e) {
            this.error = e;
            // Returning null here, with error set, lets onPostExecute choose onError over
            // onSuccess.
            return null;
        }
    }

    @Override // com.renlenex.common.util.AbstractTask
    protected final void onCancelled(T t) {
        this.manager.onRequestFinished(this.request, this);
        if (this.listener != null) {
            this.listener.onStart();
        }
    }

    @Override // com.renlenex.common.util.AbstractTask
    protected final void onPostExecute(T t) {
        this.manager.onRequestFinished(this.request, this);
        // The manager has already been told; a cancelled future gets no listener callback here.
        if (this.future.isCancelled()) {
            return;
        }
        if (this.listener != null) {
            if (this.error != null) {
                this.listener.onError(this.error, this.request);
            } else {
                this.listener.onSuccess(t, this.request);
            }
        }
    }
}
