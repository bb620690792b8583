/*
 * Builds a Paint colour filter from a type code and an integer value: either saturation scaled
 * from percent or a hue rotation matrix, while any other code gives the identity matrix.
 */
package com.renlenex.effects.utils;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour filters for Paint, built from a ColorMatrix.
 */
public class ColorMatrixUtil {

    /** Saturation in percent: 0 gives grey, 100 leaves the colours. */
    private static final int SATURATION = 0;
    /** Hue rotation in degrees, keeping the luminance. */
    private static final int HUE = 4;

    public static ColorFilter getColorMatrixFilter(int type, int value) {
        ColorMatrix matrix = new ColorMatrix();
        if (type == SATURATION) {
            // 100 becomes 1 and leaves the colours as they are; 50 becomes 0.5, halfway to grey.
            matrix.setSaturation(value / 100f);
        } else if (type == HUE) {
            double angle = Math.toRadians(value);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            // The weights sum to 1, so at 0 degrees (cos 1, sin 0) the first row reduces to 1, 0,
            // 0 and the whole matrix is the identity.
            float lr = 0.213f, lg = 0.715f, lb = 0.072f;
            matrix.set(new float[]{
                    lr + cos * (1 - lr) + sin * -lr, lg + cos * -lg + sin * -lg, lb + cos * -lb + sin * (1 - lb), 0, 0,
                    lr + cos * -lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * -lb + sin * -0.283f, 0, 0,
                    lr + cos * -lr + sin * -(1 - lr), lg + cos * -lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                    0, 0, 0, 1, 0});
        }
        return new ColorMatrixColorFilter(matrix);
    }
}
