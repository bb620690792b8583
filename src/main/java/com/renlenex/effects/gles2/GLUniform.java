/*
 * Holds a uniform location, given directly or looked up by name in a linked program, and uploads
 * float, int or two-float vector values to it in the program currently in use.
 */
package com.renlenex.effects.gles2;

import android.opengl.GLES20;

public class GLUniform {
    public int id;

    public GLUniform(int i) {
        id = i;
    }
    public GLUniform(int program, String name) {
        id = GLES20.glGetUniformLocation(program, name);
    }

    public void set(float value) {
        GLES20.glUniform1f(id, value);
    }

    public void set(int value) {
        GLES20.glUniform1i(id, value);
    }

    public void setVec2(float[] values) {
        GLES20.glUniform2fv(id, 1, values, 0);
    }

    @Override
    public String toString() {
        return "Uniform Location = " + id;
    }
}
