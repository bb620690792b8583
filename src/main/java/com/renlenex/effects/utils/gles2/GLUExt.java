package com.renlenex.effects.utils.gles2;

import android.graphics.PointF;
import android.opengl.GLU;
import android.opengl.Matrix;

public class GLUExt {

    /**
     * Shared scratch arrays, so these methods must not run concurrently.
     */
    private static float[] window = new float[3];
    private static float[] unprojection = new float[4];
    private static float[] identity = new float[16];

    static {
        Matrix.setIdentityM(identity, 0);
    }


    /**
     * Map a point from world coordinates to screen coordinates.
     *
     * @param point             world pointF to be transformed in place
     * @param originX           lower left corner of viewport
     * @param originY           lower left corner of viewport
     * @param viewPortWidth     in pixels
     * @param viewPortHeight    in pixels
     * @param transformationMat model view projection matrix
     */

    public static void convertToViewSpace(PointF point, int originX, int originY, int viewPortWidth, int viewPortHeight, float[] transformationMat) {
        // Only checks the length; the array is read as a column-major 4x4 matrix.
        if (transformationMat.length != 16) {
            throw new RuntimeException("Passed float array is not 4x4 matrix");
        }

        int[] viewport = new int[]{originX, originY, viewPortWidth, viewPortHeight};

        // The model-view slot gets identity because transformationMat already holds the full
        // combined matrix; z is fixed at 0.
        GLU.gluProject(point.x, point.y, 0.0f,
                transformationMat, 0,
                identity, 0,
                viewport, 0,
                window, 0);

        point.x = window[0];
        // Flips Y so the result is measured from the top edge, e.g. window y 30 in a 400-high
        // viewport gives 370; originY is not subtracted.
        point.y = viewPortHeight - window[1];
    }

    /**
     * Map a point from screen coordinates to world coordinates.
     *
     * @param point             screen pointF to be transformed in place
     * @param originX           lower left corner of viewport
     * @param originY           lower left corner of viewport
     * @param viewPortWidth     in pixels
     * @param viewPortHeight    in pixels
     * @param transformationMat model view projection matrix
     */

    public static void convertToWorldSpace(PointF point, int originX, int originY, int viewPortWidth, int viewPortHeight, float[] transformationMat) {
        if (transformationMat.length != 16) {
            throw new RuntimeException("Passed float array is not 4x4 matrix");
        }

        int[] viewport = new int[]{originX, originY, viewPortWidth, viewPortHeight};

        // Undoes the top-down flip before unprojecting with window depth 0.
        GLU.gluUnProject(point.x, viewPortHeight - point.y, 0.0f, transformationMat, 0,
                identity, 0,
                viewport, 0,
                unprojection, 0);
        // Perspective divide by w; a w of 0 yields infinity or NaN.
        point.x = unprojection[0] / unprojection[3];
        // The sign flip on y is applied after the divide.
        point.y = -unprojection[1] / unprojection[3];
    }

}
