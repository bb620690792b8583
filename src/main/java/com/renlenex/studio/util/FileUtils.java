/*
 * Declares an enum of image file formats, including an UNKNOWN value.
 */
package com.renlenex.studio.util;

public class FileUtils {

    public enum ImageFileFormat {
        PNG,
        JPEG,
        GIF,
        RAW,
        UNKNOWN
    }

    private static final String TAG = FileUtils.class.getSimpleName();

}
