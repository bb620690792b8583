/*
 * Renders an instruction offscreen into a GL texture through a framebuffer this class owns. The
 * viewport is sized to the texture and the target is cleared to transparent black. The
 * instruction's matrix is swapped for a vertical flip during the draw and restored afterward.
 */
package com.renlenex.effects.renderer;

import android.opengl.GLES20;

import com.renlenex.effects.cache.GLTexture;
import com.renlenex.effects.cache.RCObject;
import com.renlenex.effects.utils.gles2.GLFramebuffer;
import com.renlenex.effects.utils.matrix.Matrix4;

public class InstructionRenderer extends RCObject {
    private final GLFramebuffer glFramebuffer;

    public InstructionRenderer(GLView.GLExecutor executor) {
        this.glFramebuffer = new GLFramebuffer(executor);
    }

    public void drawInstructionOnGLTexture(GLRenderInstruction instruction, GLTexture texture) {
        // The viewport is left at the texture size, so callers drawing to the screen must reset
        // it.
        GLES20.glViewport(0, 0, texture.getWidth(), texture.getHeight());

        glFramebuffer.setTargetTexture(texture);

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        Matrix4 tempMatrix = instruction.modelViewPorjectionMatrix;
        // Flip vertically while rendering into the texture
        instruction.modelViewPorjectionMatrix = (new Matrix4()).setScale(1.0f, -1.0f);
        instruction.draw(false, null);
        glFramebuffer.unbind();

        instruction.modelViewPorjectionMatrix = tempMatrix;
    }

    @Override
    protected boolean free() {
        this.glFramebuffer.release();
        return true;
    }
}
