/*
 * Generic contract for turning a response stream into a value of type T; an implementation may
 * throw any exception.
 */
package garteto.parser;

import java.io.InputStream;

/**
 * Turns the response stream of a request into its result.
 */
public interface ResponseParser<T> {
    T parse(InputStream in) throws Exception;
}
