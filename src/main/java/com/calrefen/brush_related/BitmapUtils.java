/*
 * Makes bitmap copies, either of an existing bitmap or of what a view draws onto a canvas.
 */
package com.calrefen.brush_related;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Bitmap copies of bitmaps and views.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * A mutable bitmap of the same size and config holding the same pixels.
     */
    public static Bitmap createCompatible(Bitmap bitmap) {
        // The second argument asks for a mutable copy, so the result can be drawn into without
        // changing the source.
        return bitmap.copy(bitmap.getConfig(), true);
    }

    /**
     * What the view currently shows, at its size.
     */
    public static Bitmap fromView(View view) {
        // Bitmap.createBitmap rejects a width or height of 0, so the view must have been laid out
        // first.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
