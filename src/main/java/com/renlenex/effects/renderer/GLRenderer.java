/*
 * Extends GLSurfaceView.Renderer with access to source and destination textures, the GL executor,
 * the active instruction and instruction renderer, and effect preparation returning a bolts Task.
 */
package com.renlenex.effects.renderer;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import bolts.Task;

import com.renlenex.effects.cache.GLTexture;
import com.renlenex.effects.effect.Effect;

public interface GLRenderer extends GLSurfaceView.Renderer {
    public GLTexture getSource();

    public GLTexture getDest();

    void smartQueue(Runnable runnable);

    Bitmap getMaskBitmap();

    public Task<Object> prepareForEffect(final Effect effect);

    GLView.GLExecutor getExecutor();

    RenderInstruction getActiveRenderInstructions();

    InstructionRenderer getInstructionRenderer();
}
