/*
 * Reference-counted wrapper around one GL framebuffer name. The name is created lazily on first
 * bind and created again whenever the current EGL context differs from the one last seen.
 * setTargetTexture binds the framebuffer and attaches a texture as color attachment 0. free queues
 * the deletion on the given executor unless that executor is absent or disposed.
 */
package com.renlenex.effects.utils.gles2;

import android.opengl.GLES20;

import com.renlenex.effects.cache.GLTexture;
import com.renlenex.effects.cache.RCObject;
import com.renlenex.effects.renderer.GLView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

public class GLFramebuffer extends RCObject {

    /**
     * A value of -1 means no name has been generated yet.
     */
    int framebuffer = -1;
    private String currentContext;
    private GLView.GLExecutor glExecutor;

    public GLFramebuffer(GLView.GLExecutor glExecutor) {
        this.glExecutor = glExecutor;
    }

    public void bind() {
        genIfNeeded();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
    }

    public void setTargetTexture(GLTexture texture) {
        bind();
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture.textureLocation, 0);
    }

    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Contexts are compared by the string form of the current EGL context. A new name is generated
     * on the first call, and again whenever that string changes.
     */
    public void genIfNeeded() {
        boolean needToRegen = false;
        if (currentContext == null) {
            currentContext = ((EGL10) EGLContext.getEGL()).eglGetCurrentContext().toString();
            needToRegen = true;
        } else {
            if (!currentContext.equals(((EGL10) EGLContext.getEGL()).eglGetCurrentContext().toString())) {
                currentContext = ((EGL10) EGLContext.getEGL()).eglGetCurrentContext().toString();
                needToRegen = true;
            } else {
                needToRegen = false;
            }
        }

        if (framebuffer == -1 || needToRegen) {
            int[] buffer = new int[1];

            GLES20.glGenFramebuffers(1, buffer, 0);
            framebuffer = buffer[0];
        }
    }

    @Override
    protected boolean free() {
        // Deletion is posted to the executor as a task rather than run here. With a null or
        // disposed executor nothing is deleted, and true is returned either way.
        if (glExecutor != null && !glExecutor.isDisposed()) {
            glExecutor.execute(new FramebufferDeleter(this));
        }
        return true;
    }

}
