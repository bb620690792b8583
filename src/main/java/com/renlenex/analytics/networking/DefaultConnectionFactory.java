/*
 * Opens a plain connection for a URL; the cast throws `ClassCastException` for URLs that are not
 * HTTP.
 */
package com.renlenex.analytics.networking;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

final class DefaultConnectionFactory implements ConnectionFactory {

    @Override
    public final HttpURLConnection openConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }
}
