/*
 * Upload-progress listener for HTTP requests, with a shared no-op default.
 */
package com.renlenex.analytics.networking;

import com.github.kevinsawicki.http.HttpRequest;

/**
 * Listener for {@link HttpRequest} events
 */
public interface RequestListener extends HttpRequest.UploadProgress {

    /**
     * A single shared instance; interface fields are implicitly static and final.
     */
    public static RequestListener DEFAULT = new NoOpRequestListener();


}
