/*
 * Contract for reading a stream's content into an object; an implementation may throw any
 * exception.
 */
package garteto.stream;

import java.io.InputStream;

/**
 * Turns the content of a stream into an object.
 */
public interface StreamDeserializer {
    Object deserialize(InputStream stream) throws Exception;
}
