/*
 * Allocates float buffers that GL calls can read directly.
 */
package com.renlenex.effects.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BufferUtils {

    /**
     * Direct buffer in native byte order, as glBufferData and glVertexAttribPointer need.
     */
    public static FloatBuffer newFloatBuffer(int count) {
        // Four bytes per float, so a count of 6 allocates 24 bytes.
        return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }
}
