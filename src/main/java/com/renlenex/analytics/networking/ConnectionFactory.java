package com.renlenex.analytics.networking;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Responsible for creating new connections.
 */
public interface ConnectionFactory {

    /**
     * Default connection factory.
     */
    ConnectionFactory DEFAULT = new DefaultConnectionFactory();

    /**
     * Open connection to given URL.
     *
     * @param url the URL to connect to
     * @return the opened {@link java.net.HttpURLConnection}
     * @throws java.io.IOException
     */
    HttpURLConnection openConnection(URL url) throws IOException;

}
