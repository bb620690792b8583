/*
 * Thin layer over GLES20 that compiles one shader stage from source and checks its status; calls
 * need a current GL context on the calling thread.
 */
package com.renlenex.effects.utils;

import android.opengl.GLES20;

/**
 * Compiles GLSL shaders; each returns the shader id, or 0 when compiling failed (the log is
 * written with Debug.Error).
 */
public class ShaderHelper {

    public static int compileVertexShader(String code) {
        return compileShader(GLES20.GL_VERTEX_SHADER, code);
    }

    public static int compileFragmentShader(String code) {
        return compileShader(GLES20.GL_FRAGMENT_SHADER, code);
    }

    private static int compileShader(int type, String code) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        // status[0] is 0 (GL_FALSE) when compiling failed.
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Debug.Error("shader compilation failed: " + GLES20.glGetShaderInfoLog(shader) + "\n" + code);
            // Deleted so a failed compile leaves no shader object behind; callers then receive 0.
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
