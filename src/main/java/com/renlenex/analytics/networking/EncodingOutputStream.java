package com.renlenex.analytics.networking;

import com.github.kevinsawicki.http.HttpRequest;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * Stream wrapper that accepts strings.<br/>
 * The data is written to an underlying stream by encoding it.
 */
public final class EncodingOutputStream extends BufferedOutputStream {

    private final CharsetEncoder encoder;

    public EncodingOutputStream(OutputStream out, String charset, int bufferSize) {
        super(out, bufferSize);

        encoder = Charset.forName(charset != null && charset.length() > 0 ? charset : HttpRequest.CHARSET_UTF8).newEncoder();
    }

    /**
     * Write given data to stream
     *
     * @param value
     * @throws IOException
     */
    public final void write(final String value) throws IOException {
        // The encoder is shared, so one stream must not be written from two threads at once.
        ByteBuffer bytes = encoder.encode(CharBuffer.wrap(value));

        // Writes only up to limit, because the backing array may be longer than the encoded bytes.
        super.write(bytes.array(), 0, bytes.limit());
    }

}
