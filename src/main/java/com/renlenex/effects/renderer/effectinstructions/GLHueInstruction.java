/*
 * One-texture shader pass: load() looks up the hue uniform in the program, setHueAdjustValue()
 * stores the degrees, and bindData() uploads them before each draw.
 */
package com.renlenex.effects.renderer.effectinstructions;

import com.renlenex.effects.RShader;
import com.renlenex.effects.gles2.GLUniform;
import com.renlenex.effects.renderer.GLQuadInstruction;
import com.renlenex.effects.renderer.GLView;

/**
 * Full-screen quad pass that rotates the hue of texture 0 by a number of degrees in YIQ space
 * (RShader.hue_fsh); luma and chroma length stay as they are.
 */
public class GLHueInstruction extends GLQuadInstruction {

    private GLUniform hueAdjust;
    private float hueAdjustValue;

    public GLHueInstruction(GLView.GLExecutor glExecutor) {
        super(glExecutor);
    }

    @Override
    public void load() {
        super.load();
        // Must follow super.load(), because it reads program as the base class leaves it.
        hueAdjust = new GLUniform(program, "hueAdjust");
    }

    @Override
    public void bindData() {
        super.bindData();
        // Uploaded on every bind, so a value set between draws takes effect on the next one.
        hueAdjust.set(hueAdjustValue);
    }

    public void setHueAdjustValue(float degrees) {
        // Only stores the value; no GL call happens here.
        hueAdjustValue = degrees;
    }

    @Override
    protected int getQuadTextureCount() {
        return 1;
    }

    @Override
    protected String getFragmentShader() {
        return RShader.hue_fsh;
    }
}
