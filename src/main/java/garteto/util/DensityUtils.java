/*
 * Static helpers for the gallery and the editor. getGalleryImagePaths queries the media store for
 * image file paths, newest first. The MIME type and dp conversions delegate to FileDownloader and
 * to garteto.display.DensityUtils. decodeImage decodes the whole file at once, with no
 * downscaling.
 */
package garteto.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.util.ArrayList;

import garteto.download.FileDownloader;

/**
 * Device helpers of the gallery and editor: the media store's images, MIME types, decoding, sizes.
 */
public final class DensityUtils {

    /**
     * File paths of the device's images in the media store, newest first. Empty (never null) when
     * the store has no images or the query gives no cursor.
     */
    public static ArrayList<String> getGalleryImagePaths(Context context) {
        ArrayList<String> paths = new ArrayList<String>();
        // The query asks for only the DATA (file path) column, uses no selection, and sorts by
        // DATE_ADDED in descending order, so the newest images come first.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor, for example when no provider answers the URI, gives an empty list rather
        // than null.
        if (cursor == null) {
            return paths;
        }
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the DATA
            // column. The finally block still closes the cursor in that case.
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(dataColumn));
            }
        } finally {
            // The cursor is closed on every path after it was obtained, including an exception
            // while rows are being read.
            cursor.close();
        }
        return paths;
    }

    /** The MIME type of a file from its extension, e.g. "image/gif"; null when unknown. */
    public static String getMimeType(String path) {
        return FileDownloader.getMimeType(path);
    }

    /** Decodes an image file into a bitmap (ARGB_8888); null when it is no readable image. */
    public static Bitmap decodeImage(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Same as garteto.display.DensityUtils.dpToPx. */
    public static float dpToPx(float dp, Context context) {
        // Delegates to the display package, so both classes convert with the same density.
        return garteto.display.DensityUtils.dpToPx(dp, context);
    }
}
