/*
 * Ignores upload progress, and serves as `RequestListener.DEFAULT`.
 */
package com.renlenex.analytics.networking;

/**
 * Default request listener.
 */
final class NoOpRequestListener implements RequestListener {

    @Override
    public final void onUpload(long uploaded, long total) {
    }
}
