package com.renlenex.analytics.networking;

/**
 * Listener for the requests of an {@link ApiRequest}.
 */
final class ApiRequestListener implements RequestListener {

    /**
     * The request is not stored, so this listener reacts to nothing.
     */
    ApiRequestListener(ApiRequest apiRequest) {
        // Do nothing
    }

    @Override
    public final void onUpload(long uploaded, long total) {
    }
}
