/*
 * Draws a quad that blends a source texture over a destination texture using one of 24 blend
 * modes, limited per pixel by a mask texture. The mode and the channel options are compiled into
 * the fragment shader as preprocessor macros. Each setter therefore raises the inherited
 * reloadProgram flag, but only when its value actually changes. The fade and show-original state
 * are sent instead as the uBlendFade uniform in bindData on every draw. Texture slot 0 is the
 * source, slot 1 the destination and slot 2 the mask, which setMaskTexture fills.
 */
package com.renlenex.effects.renderer;

import android.opengl.GLES20;

import com.renlenex.effects.cache.GLTexture;
import com.renlenex.effects.utils.BlendMode;

import java.util.Map;

public class GLBlendInstruction extends GLQuadInstruction {

    private BlendMode blendMode;
    private boolean showOriginal;
    /**
     * Sets how much of the source replaces the destination operand. At 1 the operand is the source
     * alone, and at 0 it is the real destination. It is read on each bindData, so changing it
     * needs no reload.
     */
    public float blendFade;

    /**
     * Shader options. Each one becomes a macro when true, so changing any of them needs a new
     * program.
     */
    private boolean sourceInARGB;
    private boolean premultiplySource;
    private boolean destInARGB;
    private boolean premultiplyDest;
    private boolean copySourceAlpha;

    /**
     * By default the shader premultiplies both inputs and copies source alpha into the
     * destination, with no channel swizzle. glBlendEnabled is an inherited flag, switched on for
     * this instruction.
     */
    public GLBlendInstruction(GLView.GLExecutor executor) {
        super(executor);
        blendMode = BlendMode.NORMAL;
        showOriginal = false;
        premultiplyDest = true;
        premultiplySource = true;
        copySourceAlpha = true;
        glBlendEnabled = true;
        sourceInARGB = false;
        destInARGB = false;
    }

    /**
     * BLEND_MODE is always defined from the mode's ordinal and selects one #if block in the
     * shader. The other macros are added only when true, because the shader tests them with
     * #ifdef, where any value would count as set.
     */
    @Override
    public Map<String, String> getUserDefinedMacroses() {
        Map<String, String> userDefinedMacroses = super.getUserDefinedMacroses();
        userDefinedMacroses.put("BLEND_MODE", blendMode.ordinal() + "\n");
        if (sourceInARGB) userDefinedMacroses.put("SOURCE_IN_ARGB", "1");
        if (premultiplySource) userDefinedMacroses.put("PREMULTIPLY_SOURCE", "1");
        if (destInARGB) userDefinedMacroses.put("DEST_IN_ARGB", "1");
        if (premultiplyDest) userDefinedMacroses.put("PREMULTIPLY_DEST", "1");
        if (copySourceAlpha) userDefinedMacroses.put("COPY_SOURCE_ALPHA", "1");
        return userDefinedMacroses;
    }

    /**
     * Looks up the uniform in program on every call. showOriginal forces the fade to 1.0, which
     * makes the shader's destination operand the source itself. In Normal mode the output is then
     * the source unchanged, whatever the mask.
     */
    public void bindData() {
        super.bindData();
        int blendFadeUniform = GLES20.glGetUniformLocation(program, "uBlendFade");
        if (showOriginal)
            GLES20.glUniform1f(blendFadeUniform, 1.0f);
        else
            GLES20.glUniform1f(blendFadeUniform, blendFade);
    }

    /**
     * Each option setter leaves reloadProgram untouched when the value is unchanged, so repeated
     * calls with the same value do not force a shader rebuild.
     */
    public void setSourceInARGB(boolean sourceInARGB) {
        if (sourceInARGB != this.sourceInARGB) {
            this.sourceInARGB = sourceInARGB;
            this.reloadProgram = true;
        }
    }

    public void setDestInARGB(boolean destInARGB) {
        if (destInARGB != this.destInARGB) {
            this.destInARGB = destInARGB;
            this.reloadProgram = true;
        }
    }

    public void setPremultiplySource(boolean premultiplySource) {
        if (premultiplySource != this.premultiplySource) {
            this.premultiplySource = premultiplySource;
            this.reloadProgram = true;
        }
    }

    public void setPremultiplyDest(boolean premultiplyDest) {
        if (premultiplyDest != this.premultiplyDest) {
            this.premultiplyDest = premultiplyDest;
            this.reloadProgram = true;
        }
    }

    public void setCopySourceAlpha(boolean copySourceAlpha) {
        if (copySourceAlpha != this.copySourceAlpha) {
            this.copySourceAlpha = copySourceAlpha;
            this.reloadProgram = true;
        }
    }

    /**
     * No reload is needed, because this flag only changes the uniform sent in bindData.
     */
    @Override
    public void setShowOriginal(boolean show) {
        showOriginal = show;
    }

    /**
     * The blend formulas treat Sca and Dca as colour already multiplied by alpha, which the
     * PREMULTIPLY macros produce, and Sa and Da as the alphas. With SOURCE_IN_ARGB or
     * DEST_IN_ARGB, the .gbar swizzle turns a texel stored as A,R,G,B into R,G,B,A.
     * COPY_SOURCE_ALPHA gives the destination the source alpha before the destination is
     * premultiplied.
     */
    @Override
    protected String getFragmentShader() {
        // Before blending, the destination operand becomes mix(src, dst, 1 - uBlendFade), so a
        // fade of 0.25 gives 0.25 src plus 0.75 dst. Modes without a block, Normal (0) and any
        // value above 23, leave Rca and Ra as that faded destination. ColorDodge, ColorBurn and
        // SoftLight clamp their divisors to at least 0.001 to avoid dividing by zero. Finally, the
        // mask's alpha mixes from the source at 0 to the blend result at 1.
        return "uniform mediump sampler2D uTextures[QUAD_TEXTURE_COUNT];\n" +
                "varying mediump vec2 vTextCoords[QUAD_TEXTURE_COUNT];\n" +
                "uniform mediump float uBlendFade;\n" +
                "void main(void) {\n" +
                "#ifdef SOURCE_IN_ARGB\n" +
                "    mediump vec4 src = texture2D(uTextures[0],vTextCoords[0]).gbar;\n" +
                "#else\n" +
                "    mediump vec4 src = texture2D(uTextures[0],vTextCoords[0]);\n" +
                "#endif\n" +
                "#ifdef PREMULTIPLY_SOURCE\n" +
                "    src.rgb *= src.a;\n" +
                "#endif\n" +
                "#ifdef DEST_IN_ARGB\n" +
                "    mediump vec4 dst = texture2D(uTextures[1],vTextCoords[1]).gbar;\n" +
                "#else\n" +
                "    mediump vec4 dst = texture2D(uTextures[1],vTextCoords[1]);\n" +
                "#endif\n" +
                "#ifdef COPY_SOURCE_ALPHA\n" +
                "    dst.a = src.a;\n" +
                "#endif\n" +
                "#ifdef PREMULTIPLY_DEST\n" +
                "    dst.rgb *= dst.a;\n" +
                "#endif\n" +
                "    mediump vec4 fadeColor = mix(src,dst,1.0 - uBlendFade);\n" +
                "    mediump vec3 Sca = src.rgb;\n" +
                "    mediump float Sa  = src.a;\n" +
                "    mediump vec3  Dca = fadeColor.rgb;\n" +
                "    mediump float Da  = fadeColor.a;\n" +
                "    mediump vec3 Rca = Dca;\n" +
                "    mediump float Ra = Da;\n" +

                "#if BLEND_MODE == 1\n" +
                "    // Multiply\n" +
                "    Rca = Sca * Dca + Sca * (1.0 - Da) + Dca * (1.0 - Sa);\n" +
                "    Ra  = Sa + Da - Sa * Da;\n" +
                "#endif\n" +

                "#if BLEND_MODE == 2\n" +
                "    // Screen\n" +
                "    Rca = Sca + Dca - Sca * Dca;\n" +
                "    Ra  = Sa + Da - Sa * Da;\n" +
                "#endif\n" +

                "#if BLEND_MODE == 3\n" +
                "    // Overlay\n" +
                "    mediump vec3 cf = vec3(float(2.0 * Dca.r <= Da), float(2.0 * Dca.g <= Da), float(2.0 * Dca.b <= Da));\n" +
                "    mediump vec3 c0 = 2.0 * Sca * Dca + Sca * (1.0 - Da) + Dca * (1.0 - Sa);\n" +
                "    mediump vec3 c1 = Sca * (1.0 + Da) + Dca * (1.0 + Sa) - 2.0 * Dca * Sca - Da * Sa;\n" +
                "    Rca = c0 * cf + c1 * (1.0 - cf);\n" +
                "    Ra  = Sa + Da - Sa * Da;\n" +
                "#endif\n" +

                "#if BLEND_MODE == 4\n" +
                "    // Darken\n" +
                "    Rca = min(Sca * Da, Dca * Sa) + Sca * (1.0 - Da) + Dca * (1.0 - Sa);\n" +
                "    Ra  = Sa + Da - Sa * Da;\n" +
                "#endif\n" +

                "#if BLEND_MODE == 5\n" +
                "    // Lighten\n" +
                "    Rca = max(Sca * Da, Dca * Sa) + Sca * (1.0 - Da) + Dca * (1.0 - Sa);\n" +
                "    Ra  = Sa + Da - Sa * Da;\n" +
                "#endif\n" +

                "#if BLEND_MODE == 6\n" +
                "    // ColorDodge\n" +
                "    Rca = Sa * Da * min(Dca * Sa / max(Da * (Sa - Sca), 0.001), 1.0) + Sca * (1.0 - Da) + Dca * (1.0 - Sa);\n" +
                "    Ra  = Sa + Da - Sa * Da;\n" +
                "#endif\n" +

                "#if BLEND_MODE == 7\n" +
                "    // ColorBurn\n" +
                "    Rca = Sa * Da * (1.0 - min(Sa * (Da - Dca) / max(Sca * Da, 0.001), 1.0)) + Sca * (1.0 - Da) + Dca * (1.0 - Sa);\n" +
                "    Ra  = Sa + Da - Sa * Da;\n" +
                "#endif\n" +

                "#if BLEND_MODE == 8\n" +
                "    // SoftLight\n" +
                "    Rca = Dca * (Sa + (2.0 * Sca - Sa) * (1.0 - Dca / max(Da, 0.001))) + Sca * (1.0 - Da) + Dca * (1.0 - Sa);\n" +
                "    Ra  = Sa + Da - Sa * Da;\n" +
                "#endif\n" +

                "#if BLEND_MODE == 9\n" +
                "    // HardLight\n" +
                "    mediump vec3 cf = vec3(float(2.0 * Sca.r <= Sa), float(2.0 * Sca.g <= Sa), float(2.0 * Sca.b <= Sa));\n" +
                "    mediump vec3 c0 = 2.0 * Sca * Dca + Sca * (1.0 - Da) + Dca * (1.0 - Sa);\n" +
                "    mediump vec3 c1 = Sca * (1.0 + Da) + Dca * (1.0 + Sa) - 2.0 * Dca * Sca - Da * Sa;\n" +
                "    Rca = c0 * cf + c1 * (1.0 - cf);\n" +
                "    Ra  = Sa + Da - Sa * Da;\n" +
                "#endif\n" +

                "#if BLEND_MODE == 10\n" +
                "    // Difference\n" +
                "    Rca = Sca + Dca - 2.0 * min(Sca * Da, Dca * Sa);\n" +
                "    Ra  = Sa + Da - Sa * Da;\n" +
                "#endif\n" +

                "#if BLEND_MODE == 11\n" +
                "    // Exclusion\n" +
                "    Rca = (Sca * Da + Dca * Sa - 2.0 * Sca * Dca) + Sca * (1.0 - Da) + Dca * (1.0 - Sa);\n" +
                "    Ra  = Sa + Da - Sa * Da;\n" +
                "#endif\n" +

                "#if BLEND_MODE == 12\n" +
                "    // Clear\n" +
                "    Rca = vec3(0.0);\n" +
                "    Ra  = 0.0;\n" +
                "#endif\n" +

                "#if BLEND_MODE == 13\n" +
                "    // Copy\n" +
                "    Rca = Sca;\n" +
                "    Ra  = Sa;\n" +
                "#endif\n" +

                "#if BLEND_MODE == 14\n" +
                "    // SourceIn\n" +
                "    Rca = Sca * Da;\n" +
                "    Ra  = Sa * Da;\n" +
                "#endif\n" +

                "#if BLEND_MODE == 15\n" +
                "    // SourceOut\n" +
                "    Rca = Sca * (1.0 - Da);\n" +
                "    Ra  = Sa * (1.0 - Da);\n" +
                "#endif\n" +

                "#if BLEND_MODE == 16\n" +
                "    // SourceAtop\n" +
                "    Rca = Sca * Da + Dca * (1.0 - Sa);\n" +
                "    Ra  = Da;\n" +
                "#endif\n" +

                "#if BLEND_MODE == 17\n" +
                "    // DestinationOver\n" +
                "    Rca = Dca + Sca * (1.0 - Da);\n" +
                "    Ra  = Sa + Da - Sa * Da;\n" +
                "#endif\n" +

                "#if BLEND_MODE == 18\n" +
                "    // DestinationIn\n" +
                "    Rca = Dca * Sa;\n" +
                "    Ra  = Sa * Da;    \n" +
                "#endif\n" +

                "#if BLEND_MODE == 19\n" +
                "    // DestinationOut\n" +
                "    Rca = Dca * (1.0 - Sa);\n" +
                "    Ra  = Da * (1.0 - Sa);    \n" +
                "#endif\n" +

                "#if BLEND_MODE == 20\n" +
                "    // DestinationAtop\n" +
                "    Rca = Dca * Sa + Sca * (1.0 - Da);\n" +
                "    Ra  = Sa;    \n" +
                "#endif\n" +

                "#if BLEND_MODE == 21\n" +
                "    // XOR\n" +
                "    Rca = Sca * (1.0 - Da) + Dca * (1.0 - Sa);\n" +
                "    Ra  = Sa + Da - 2.0 * Sa * Da;\n" +
                "#endif\n" +

                "#if BLEND_MODE == 22\n" +
                "    // PlusDarker\n" +
                "    Rca = Sca + Dca - Sa * Da;\n" +
                "    Ra  = Sa + Da - Sa * Da;\n" +
                "#endif\n" +

                "#if BLEND_MODE == 23\n" +
                "    // PlusLighter\n" +
                "    Rca = Sca + Dca;\n" +
                "    Ra  = Sa + Da;\n" +
                "#endif\n" +

                "    lowp float mask = texture2D(uTextures[2],vTextCoords[2]).a;\n" +
                "    gl_FragColor = mix(src, vec4(Rca, Ra), mask);\n" +
                "}";
    }

    /**
     * The shader indexes slots 0 to 2 (source, destination and mask) in arrays sized by
     * QUAD_TEXTURE_COUNT.
     */
    @Override
    protected int getQuadTextureCount() {
        return 3;
    }

    public BlendMode getBlendMode() {
        return blendMode;
    }

    /**
     * The mode is a compile-time macro, so a different mode needs a reload. equals is called on
     * the argument, so it must not be null.
     */
    public void setBlendMode(BlendMode blendMode) {
        BlendMode newBlendMode = blendMode;
        if (!newBlendMode.equals(this.blendMode)) {
            this.blendMode = newBlendMode;
            this.reloadProgram = true;
        }
    }

    /**
     * Slot 2 holds the texture whose alpha the shader uses as the per-pixel weight between the
     * source and the blend result.
     */
    @Override
    public void setMaskTexture(GLTexture maskTexture) {
        this.quadTextureAtIndex(2).setTexture(maskTexture);
    }
}
