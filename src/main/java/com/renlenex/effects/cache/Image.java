/*
 * Abstract base for cached images: it holds the width, height and channel count set by create, and
 * derives the Bitmap config, size point and byte size from them. Subclasses report their storage
 * kind through getDataType.
 */
package com.renlenex.effects.cache;

import android.graphics.Bitmap;
import android.graphics.Point;

public abstract class Image extends RCObject implements Sizable {

    public enum DataType {
        BMP,
        RS,
        BUF,
        GL,
    }

    private int width, height, channels;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getChannels() {
        return channels;
    }

    public Bitmap.Config getConfig() {
        // Any channel count other than 1 maps to ARGB_8888.
        return (channels == 1) ? Bitmap.Config.ALPHA_8 : Bitmap.Config.ARGB_8888;
    }

    public Point getSize() {
        return new Point(width, height);
    }

    protected void create(int width, int height, int channels) {
        this.width = width;
        this.height = height;
        this.channels = channels;
    }

    public abstract DataType getDataType();

    @Override
    public int getSizeInBytes() {
        // One byte per channel: a 64x32 four-channel image is 64*32*4 = 8192 bytes.
        return getWidth() * getHeight() * getChannels();
    }

    @Override
    public String toString() {
        String s = super.toString();
        // Keeps only the text after the last dot of the inherited string, so com.a.GLTexture@1f
        // becomes GLTexture@1f, then appends the data type and dimensions.
        return String.format("%s[%s-%dx%dx%d] ",
                s.substring(s.lastIndexOf(".")+1,
                        s.length()), getDataType(), getWidth(), getHeight(), getChannels());
    }
}
