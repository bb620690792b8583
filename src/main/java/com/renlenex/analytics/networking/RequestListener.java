package com.renlenex.analytics.networking;

/**
 * Listener for {@link HttpRequest} events
 */
public interface RequestListener {

    /**
     * Shared no-op instance used when no listener is given.
     */
    public static RequestListener DEFAULT = new NoOpRequestListener();


}
