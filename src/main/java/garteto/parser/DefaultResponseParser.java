/*
 * Stateless parser that collects every byte of a stream and then decodes them as UTF-8.
 */
package garteto.parser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads the whole response as a UTF-8 string.
 */
public final class DefaultResponseParser implements ResponseParser<String> {
    /**
     * The parser keeps no state, so one eagerly created instance can be shared by all callers.
     */
    private static final DefaultResponseParser instance = new DefaultResponseParser();

    private DefaultResponseParser() {
    }

    public static DefaultResponseParser getInstance() {
        return instance;
    }

    @Override
    public String parse(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        // The read loop runs until end of stream. A 10000-byte body, for example, arrives as
        // chunks of 4096, 4096 and 1808 bytes. The stream is not closed here.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // Decoding happens once over all the bytes, so a multi-byte character split across two
        // chunks still decodes correctly.
        return out.toString("UTF-8");
    }
}
