/*
 * 2D camera that turns a world position and a zoom scale into a view matrix, its inverse and a
 * combined view-projection matrix. Each setter takes the semaphore, stores the value and rebuilds
 * every matrix through update. After releasing the lock, the setter notifies the listener.
 * mapVector3 and reverseMapVector3 convert x/y points between world and viewport space using the
 * current matrices.
 */
package com.renlenex.effects.utils.matrix;

import android.opengl.Matrix;

import java.util.concurrent.Semaphore;

public class Camera {

    public interface Listener {
        void onChanged(Camera camera);
    }

    private final float viewportWidth;
    private final float viewportHeight;

    /**
     * The identity matrix is returned by getMatrix only when waiting for the lock is interrupted.
     */
    private final float[] identityMatrix;
    private float[] projectionMatrix;

    /**
     * View matrix used to converting any vector from world space into camera space
     */
    private float[] viewMatrix;

    /**
     * reverse view matrix, used to converting any vector from camera space into world space
     */
    private float[] reverseViewMatrix;
    private float[] tmpVector1 = new float[4];
    private float[] tmpVector2 = new float[4];

    /**
     * viewProjection matrix which should be passed to opengl
     */
    private float[] viewProjectionMatrix;

    private Vector2 position;
    private float scale;
    private Listener listener;

    /**
     * Guards position, scale and the matrices; update runs while it is held.
     */
    private Semaphore semaphore = new Semaphore(1);

    public Camera(float width, float height) {
        viewportWidth = width;
        viewportHeight = height;

        identityMatrix = new float[16];
        projectionMatrix = new float[16];
        viewMatrix = new float[16];
        reverseViewMatrix = new float[16];
        viewProjectionMatrix = new float[16];

        Matrix.setIdentityM(identityMatrix, 0);
        // This is an orthographic projection with top 0 and bottom height, so y grows downward
        // across the viewport pixels.
        Matrix.orthoM(projectionMatrix, 0, 0f, width, height, 0f, -1.0f, 1.0f);

        position = new Vector2();
        scale = 1.0f;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void fitToScreen(float objectWidth, float objectHeight) {
        // The smaller ratio makes the whole object fit. For an 800x600 viewport and a 400x200
        // object, scale = min(2, 3) = 2, and the object's center (200,100) becomes the viewport
        // center.
        setScale(Math.min(viewportWidth / objectWidth, viewportHeight / objectHeight));
        setTranslation(objectWidth / 2, objectHeight / 2);
        update();
    }

    public void setTranslation(float x, float y) {
        try {
            semaphore.acquire();
            position.set(x, y);
            update();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            semaphore.release();
        }
        // Listeners are notified after update and outside the lock, so they see the new matrices
        // and may call back into this camera.
        notifyCameraChanged();
    }

    public void translate(float tx, float ty) {
        setTranslation(position.x + tx, position.y + ty);
    }

    public void translateInScreenCoords(float txScreen, float tyScreen) {
        // Screen offsets are divided by scale to get world units. At scale 2, a 10-pixel drag
        // moves the position by 5.
        setTranslation(position.x + txScreen / scale, position.y + tyScreen / scale);
    }

    public void setScale(float scale) {
        try {
            semaphore.acquire();
            this.scale = scale;
            update();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            semaphore.release();
        }
        notifyCameraChanged();
    }

    public void scale(float diff) {
        setScale(scale * diff);
    }

    public float getScale() {
        try {
            semaphore.acquire();
            return scale;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            semaphore.release();
        }
        // This fallback is reached only if waiting for the lock is interrupted.
        return 1.0f;
    }

    public float getViewportWidth() {
        return viewportWidth;
    }

    public float getViewportHeight() {
        return viewportHeight;
    }

    /**
     * Maps vector in world space into camera's viewport space
     */
    public void mapVector3(Vector3 vector) {
        try {
            semaphore.acquire();
            // Setting z to 0 and w to 1 makes the matrix translation apply. Only x and y of the
            // vector are written back; its z is left unchanged.
            tmpVector1[0] = vector.x;
            tmpVector1[1] = vector.y;
            tmpVector1[2] = 0.0f;
            tmpVector1[3] = 1.0f;
            Matrix.multiplyMV(tmpVector2, 0, viewMatrix, 0, tmpVector1, 0);
            vector.x = tmpVector2[0];
            vector.y = tmpVector2[1];
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            semaphore.release();
        }
    }

    /**
     * Maps vector in camera's view space into world space
     */
    public void reverseMapVector3(Vector3 vector) {
        try {
            semaphore.acquire();
            tmpVector1[0] = vector.x;
            tmpVector1[1] = vector.y;
            tmpVector1[2] = 0.0f;
            tmpVector1[3] = 1.0f;
            Matrix.multiplyMV(tmpVector2, 0, reverseViewMatrix, 0, tmpVector1, 0);
            vector.x = tmpVector2[0];
            vector.y = tmpVector2[1];
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            semaphore.release();
        }
    }

    public float[] getMatrix() {
        try {
            semaphore.acquire();
            // Returns the internal array itself, so holders see later update calls overwrite it in
            // place.
            return viewProjectionMatrix;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            semaphore.release();
        }
        return identityMatrix;
    }

    /**
     * Callers must hold the semaphore. translateM and scaleM post-multiply, so a point is first
     * shifted by -position, then scaled, then moved to the viewport center. In an 800x600
     * viewport, the world point equal to position lands at (400,300).
     */
    private void update() {
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.translateM(viewMatrix, 0, viewportWidth / 2, viewportHeight / 2, 0);
        Matrix.scaleM(viewMatrix, 0, scale, scale, 1);
        Matrix.translateM(viewMatrix, 0, -position.x, -position.y, 0);
        // This inverse drives reverseMapVector3 and must be recomputed whenever viewMatrix
        // changes.
        Matrix.invertM(reverseViewMatrix, 0, viewMatrix, 0);
        // Projection is applied after the view transform, which gives the matrix returned by
        // getMatrix.
        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
    }

    private void notifyCameraChanged() {
        if (listener != null) {
            listener.onChanged(this);
        }
    }
}
