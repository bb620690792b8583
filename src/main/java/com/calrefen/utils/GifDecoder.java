/*
 * Wraps a StandardGifDecoder with a plain bitmap pool. Call read once, then call getFrame for each
 * frame needed.
 */
package com.calrefen.utils;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.InputStream;

/**
 * Decodes frames of a GIF with Glide's GIF decoder.
 */
public class GifDecoder {

    /**
     * BitmapPoolAdapter pools nothing, so every decoded frame is a new bitmap.
     */
    private final StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()));

    /**
     * Reads the whole GIF and closes the stream.
     */
    public void read(InputStream in) {
        decoder.read(in, 0);
    }

    /**
     * The frame at index, or null when the GIF could not be read.
     */
    public Bitmap getFrame(int index) {
        // A failed or empty read leaves a frame count of 0, and that case returns null instead of
        // decoding.
        if (decoder.getFrameCount() <= 0) {
            return null;
        }
        decoder.resetFrameIndex();
        // After the reset, index + 1 advances land on frame index. For example, index 0 takes one
        // advance. Each call starts again from the beginning.
        for (int i = 0; i <= index; i++) {
            decoder.advance();
        }
        return decoder.getNextFrame();
    }
}
