/*
 * Class that cannot be instantiated and gives callers the shared parser that reads a reply body as
 * a single string.
 */
package garteto.network;

import garteto.parser.DefaultResponseParser;
import garteto.parser.ResponseParser;

/**
 * Parser for the replies of the analytics endpoint, read as a string.
 */
public final class NetworkInfo {

    private NetworkInfo() {
    }

    /**
     * Every call returns the same DefaultResponseParser singleton.
     */
    public static ResponseParser<String> get() {
        return DefaultResponseParser.getInstance();
    }
}
