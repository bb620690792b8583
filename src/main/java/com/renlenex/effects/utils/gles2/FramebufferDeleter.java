/*
 * Runnable that deletes whichever GL framebuffer name its owning GLFramebuffer holds when the task
 * runs.
 */
package com.renlenex.effects.utils.gles2;

import android.opengl.GLES20;

class FramebufferDeleter implements Runnable {
    final GLFramebuffer owner;

    FramebufferDeleter(GLFramebuffer owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        GLES20.glDeleteFramebuffers(1, new int[]{owner.framebuffer}, 0);
    }

}
