/*
 * One-texture shader pass with six uniforms: load() looks each one up by name, setValues() caches
 * the eight floats, and bindData() uploads them before every draw, so a change shows on the next
 * frame.
 */
package com.renlenex.effects.renderer.effectinstructions;

import com.renlenex.effects.RShader;
import com.renlenex.effects.gles2.GLUniform;
import com.renlenex.effects.renderer.GLQuadInstruction;
import com.renlenex.effects.renderer.GLView;

/**
 * Full-screen quad pass that lifts or lowers shadows and highlights of texture 0 and then shifts
 * its tint/temperature (RShader.shadowhighlight_fsh).
 */
public class GLShadowHighlightInstruction extends GLQuadInstruction {

    private GLUniform shadowAmount;
    private GLUniform shadowAmountSign;
    private GLUniform highlightAmount;
    private GLUniform highlightAmountSign;
    private GLUniform mT;
    private GLUniform kT;

    private float shadowAmountValue;
    private float shadowAmountSignValue;
    private float highlightAmountValue;
    private float highlightAmountSignValue;
    /**
     * Index 0 holds the sum and index 1 the difference, uploaded together as one vec2; the arrays
     * are final and reused, so setValues() copies numbers in instead of keeping caller arrays.
     */
    private final float[] mTValue = new float[2];
    private final float[] kTValue = new float[2];

    public GLShadowHighlightInstruction(GLView.GLExecutor glExecutor) {
        super(glExecutor);
    }

    @Override
    public void load() {
        super.load();
        // Each name is looked up in the shader program, so renaming a uniform in the shader means
        // changing it here too.
        shadowAmount = new GLUniform(program, "shadowAmount");
        shadowAmountSign = new GLUniform(program, "shadowAmountSign");
        highlightAmount = new GLUniform(program, "highlightAmount");
        highlightAmountSign = new GLUniform(program, "highlightAmountSign");
        mT = new GLUniform(program, "mT");
        kT = new GLUniform(program, "kT");
    }

    @Override
    public void bindData() {
        super.bindData();
        shadowAmount.set(shadowAmountValue);
        shadowAmountSign.set(shadowAmountSignValue);
        highlightAmount.set(highlightAmountValue);
        highlightAmountSign.set(highlightAmountSignValue);
        // mT and kT go up as two-float vectors, the other four as single floats.
        mT.setVec2(mTValue);
        kT.setVec2(kTValue);
    }

    /**
     * Amounts are pow() exponents (1 = no change), signs +1 lighten / -1 darken. The tint stage
     * moves the chroma sum/difference (mT) by the fractions kT; kT 0 leaves the colour as it is.
     */
    public void setValues(float shadow, float shadowSign, float highlight, float highlightSign,
                          float mTSum, float mTDifference, float kTSum, float kTDifference) {
        // Example: setValues(1, 1, 1, 1, 0, 0, 0, 0) sets both pow() exponents to 1 and kT to 0,
        // which leaves the image unchanged.
        shadowAmountValue = shadow;
        shadowAmountSignValue = shadowSign;
        highlightAmountValue = highlight;
        highlightAmountSignValue = highlightSign;
        mTValue[0] = mTSum;
        mTValue[1] = mTDifference;
        kTValue[0] = kTSum;
        kTValue[1] = kTDifference;
    }

    @Override
    protected int getQuadTextureCount() {
        return 1;
    }

    @Override
    protected String getFragmentShader() {
        return RShader.shadowhighlight_fsh;
    }
}
