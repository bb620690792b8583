/*
 * Asks the media scanner to add one file of a given MIME type to the media store.
 */
package com.calrefen.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Registers a saved file with the media store (constructing one starts the scan).
 */
public class MediaFileScanner {

    public MediaFileScanner(Context context, String path, String mimeType) {
        // The scan runs in the background, and with a null callback nothing reports when it has
        // finished.
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{mimeType}, null);
    }
}
