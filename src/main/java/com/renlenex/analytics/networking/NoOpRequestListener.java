package com.renlenex.analytics.networking;

/**
 * Default request listener.
 */
final class NoOpRequestListener implements RequestListener {
}
