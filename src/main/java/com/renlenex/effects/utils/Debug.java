/*
 * Thin wrappers over Android's Log under one "Effects" tag, plus a helper that drains GL's error
 * flags.
 */
package com.renlenex.effects.utils;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Logging for the effects engine.
 */
public class Debug {

    private static final String TAG = "Effects";

    public static void Warning(String message) {
        Log.w(TAG, message);
    }

    public static void Error(String message) {
        Log.e(TAG, message);
    }

    /**
     * Logs every pending GL error with the given place; glGetError clears each one it returns.
     */
    public static void GLError(String message) {
        int error;
        // Loops until GL_NO_ERROR because several flags can be pending; error 1282 is logged as
        // "place: glError 502" after the 0x prefix. Needs a current GL context on the calling
        // thread.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, message + ": glError 0x" + Integer.toHexString(error));
        }
    }
}
