/*
 * Reads an image file's header fields without building a bitmap.
 */
package garteto.image;

import android.graphics.BitmapFactory;

/**
 * Image file helpers.
 */
public final class ImageUtils {

    /**
     * Reads an image file's width, height and MIME type without decoding its pixels (outWidth and
     * outHeight are -1 and outMimeType null when the file is no readable image).
     */
    public static BitmapFactory.Options getImageInfo(String path) {
        BitmapFactory.Options info = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile allocates no pixels and returns null, and the result
        // is carried in info. For example, a 2400×600 PNG gives 2400, 600 and "image/png".
        info.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, info);
        return info;
    }
}
