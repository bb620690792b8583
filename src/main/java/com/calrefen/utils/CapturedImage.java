/*
 * Adds a new camera photo to the media store by passing its path and the MIME type taken from its
 * decode info to MediaFileScanner.
 */
package com.calrefen.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * A photo just taken with the camera: constructing one adds it to the media store so it shows up in
 * the device's galleries (and in this app's grid).
 */
public class CapturedImage extends MediaFileScanner {

    /**
     * @param info the photo's bounds and type, from ImageUtils.getImageInfo
     */
    public CapturedImage(Context context, String path, BitmapFactory.Options info) {
        // The scan starts here in the constructor, so creating the object is all it takes.
        super(context, path, info.outMimeType);
    }
}
