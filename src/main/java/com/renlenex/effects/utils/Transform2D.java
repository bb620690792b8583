/*
 * Made only through create() as the identity; the post-operations change the matrix in place, and
 * getMatrixValues() hands out the live array.
 */
package com.renlenex.effects.utils;

import android.opengl.Matrix;

/**
 * 2D affine transform (uniform scale and translation) kept as a column-major 4x4 matrix for GL.
 */
public class Transform2D {

    private final float[] values = new float[16];

    private Transform2D() {
        Matrix.setIdentityM(values, 0);
    }

    public static Transform2D create() {
        return new Transform2D();
    }

    public void set(Transform2D transform) {
        System.arraycopy(transform.values, 0, values, 0, 16);
    }

    public float[] getMatrixValues() {
        return values;
    }

    /**
     * Translates after the current transform.
     */
    public void postTranslate(float dx, float dy) {
        // In column-major order, elements 12 and 13 are the x and y translation.
        values[12] += dx;
        values[13] += dy;
    }

    /**
     * Scales about the origin after the current transform, translation included.
     */
    public void postScale(float scale) {
        values[0] *= scale;
        values[1] *= scale;
        values[4] *= scale;
        values[5] *= scale;
        // The translation scales too: postTranslate(10, 0) followed by postScale(2) leaves an x
        // translation of 20.
        values[12] *= scale;
        values[13] *= scale;
    }

    public float getScale() {
        // Length of the first column; for scale 2 with no rotation, hypot(2, 0) = 2.
        return (float) Math.hypot(values[0], values[1]);
    }
}
