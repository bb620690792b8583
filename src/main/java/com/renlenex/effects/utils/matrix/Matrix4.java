/*
 * Sixteen floats behind chainable setters; getValues() returns the live array, so writing to it
 * changes the matrix.
 */
package com.renlenex.effects.utils.matrix;

import android.opengl.Matrix;

/**
 * Column-major 4x4 matrix as GL takes it; a new one is the identity.
 */
public class Matrix4 {

    private final float[] values = new float[16];

    public Matrix4() {
        idt();
    }

    public Matrix4 idt() {
        Matrix.setIdentityM(values, 0);
        return this;
    }

    /**
     * Makes this a scaling matrix with the given x and y scale.
     */
    public Matrix4 setScale(float x, float y) {
        // Reset first, so any earlier translation or scale is dropped.
        idt();
        values[0] = x;
        values[5] = y;
        return this;
    }

    public Matrix4 set(float[] values) {
        // Copies the first sixteen elements; a shorter array throws.
        System.arraycopy(values, 0, this.values, 0, 16);
        return this;
    }

    public float[] getValues() {
        return values;
    }
}
