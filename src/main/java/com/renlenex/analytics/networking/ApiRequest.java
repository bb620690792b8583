package com.renlenex.analytics.networking;

import android.os.Build;
import android.text.TextUtils;

import com.github.kevinsawicki.http.HttpRequest;

import java.io.BufferedInputStream;
import java.util.ArrayList;

import garteto.parser.DefaultResponseParser;
import garteto.parser.ResponseParser;

/**
 * represents an api call request.<br>
 * <p>
 * Encapsulate the state of the request: the url, the method-type (GET, POST),
 * the body and the parser for the response.
 */
public class ApiRequest<T> {

    /**
     * the url to use for the api call.
     */
    private String url = "";

    /**
     * the method for the current api request.
     */
    private String method = "GET";

    /**
     * response parser used to process the http call response.
     */
    private ResponseParser<T> responseParser;

    /**
     * the task that executes this api call request.
     */
    RequestTask<T> task;


    /**
     * Headers added to the request.
     */
    private ArrayList<String> bodyParts;

    /**
     * the specified time in milliseconds to wait while attempting to read from the url connection.
     */
    private int readTimeout = 1000 * 60;

    /**
     * the specified time in milliseconds to wait while connecting to the url.
     */
    private int connectTimeout = 1000 * 60;

    /**
     * Number of created requests.
     */
    private static int requestCount = 0;

    static {
        // Keep-alive is turned off only on versions before FROYO.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
        ApiRequest.class.getSimpleName();
        requestCount = 0;
    }

    /**
     * constructs the api request object to be used with the {@link RequestQueue} module.
     *
     * @param url         - the web-service api call address.
     * @param responseParserInstance - used to parse the HttpRequest response; a default one is used if null.
     * @param method      - the HTTP method of the api request call.
     */
    public ApiRequest(String url, ResponseParser<T> responseParserInstance, String method) {
        this.url = url;
        this.method = method;
        this.responseParser = responseParserInstance;

        if (responseParser == null) {
            // A null parser is replaced by the shared default one.
            this.responseParser = (ResponseParser<T>) DefaultResponseParser.getInstance();
        }
        requestCount++;
    }

    /**
     * Executes the request and parses the response.
     *
     * @return the parsed response, or null if the request failed
     */
    public final T execute() {
        T response = null;
        String requestUrl = this.url;
        // Always null, so a GET keeps the URL unchanged.
        String urlParameters = null;
        if (this.method.equals("GET")) {
            if (!TextUtils.isEmpty(urlParameters)) {
                if (url.contains("?")) {
                    // Uses & when the URL already has a query, and ? otherwise.
                    requestUrl = new StringBuilder(url).append('&').append(urlParameters).toString();
                } else {
                    requestUrl = new StringBuilder(url).append('?').append(urlParameters).toString();
                }
            }
        } else if (!this.method.equals("POST")) {
            // A method other than GET or POST gets a null URL, so the request fails and returns
            // null.
            requestUrl = null;
        }
        try {
            HttpRequest httpRequest = new HttpRequest(requestUrl, method);
            httpRequest.uncompress(false);
            // http-request 6.0 has no getter for uncompress, so the value just set is taken.
            boolean acceptGzip = false;
            httpRequest.progress(new ApiRequestListener(this));
            // Asks for gzip even though acceptGzip was set false just above.
            httpRequest.getConnection().setRequestProperty("Accept-Encoding", "gzip");
            httpRequest.ignoreCloseExceptions(true);
            // Both timeouts are 60000 ms by default.
            httpRequest.getConnection().setReadTimeout(readTimeout);
            httpRequest.getConnection().setConnectTimeout(connectTimeout);

            if (bodyParts != null && bodyParts.size() > 0) {

                for (String body : bodyParts) {
                    // Each part is sent as the request body, in the order added.
                    httpRequest.send(body);
                }
            }

            BufferedInputStream responseStream = new BufferedInputStream(httpRequest.stream());
            // Any failure, including a parse failure, makes this method return null instead of
            // throwing.
            response = responseParser.parse(responseStream);
        } catch (Exception e) {
            // skip any exception or error.
            e.getMessage();
        }

        return response;
    }

    public final void addBody(String body) {
        // The list is created on first use, so a request with no body never makes one.
        if(bodyParts == null) {
            bodyParts = new ArrayList<>();
        }
        bodyParts.add(body);
    }
}
