/*
 * Recolours a one-texture quad so that every pixel takes a single chosen hue, with optional
 * inversion and a saturation shift, while each pixel keeps its own HSL lightness. The setters
 * store a hue in degrees, a saturation delta and an invert flag. load looks up the three matching
 * uniforms, and bindData uploads the stored values after super.bindData(). In the shader each
 * texel is optionally inverted, converted from RGB to HSL, given the new hue and shifted
 * saturation, and converted back, with alpha set to 1.0.
 */
package com.renlenex.effects.renderer.effectinstructions;

import com.renlenex.effects.gles2.GLUniform;
import com.renlenex.effects.renderer.GLQuadInstruction;
import com.renlenex.effects.renderer.GLView;

public class GLColorizeInvertInstructions extends GLQuadInstruction {
    /**
     * These handles are null until load runs, so bindData must follow load.
     */
    private GLUniform hue;
    private GLUniform replaceDeltaSaturation;
    private GLUniform invert;
    /**
     * Defaults to 0 degrees until setHue is called, and the two floats below start at 0, so by
     * default there is no saturation change and no inversion.
     */
    private float hueValue;
    private float replaceDeltaSaturationValue = 0;
    private float invertValue = 0;

    public GLColorizeInvertInstructions(GLView.GLExecutor glExecutor) {
        super(glExecutor);
    }

    @Override
    public void load() {
        // The lookups use program after super.load(), and each name must match a uniform declared
        // in the shader.
        super.load();
        hue = new GLUniform(program, "hue");
        replaceDeltaSaturation = new GLUniform(program, "replaceDeltaSaturation");
        invert = new GLUniform(program, "invert");
    }

    @Override
    public void bindData() {
        // Uploads the last values given to the setters, so setter calls take effect only at the
        // next bind.
        super.bindData();
        hue.set(hueValue);
        replaceDeltaSaturation.set(replaceDeltaSaturationValue);
        invert.set(invertValue);
    }

    @Override
    protected int getQuadTextureCount() {
        // The shader samples only uTextures[0].
        return 1;
    }

    /**
     * Inversion runs only when invert equals exactly 1.0, and it happens before the HSL
     * conversion, so lightness is taken from the inverted colour. Saturation is clamped to 0..1
     * after adding replaceDeltaSaturation/50, so a delta of 50 drives any input to full saturation
     * and -50 drives it to none. The input hue is always discarded, and when the final saturation
     * is 0, HSLtoRGB returns a plain grey at the pixel's lightness. Alpha is always written as
     * 1.0.
     */
    @Override
    protected String getFragmentShader() {
        // RGBtoHSL returns hue, saturation and lightness in r, g and b, each in 0..1, with hue and
        // saturation 0 for greys. Example with hue 120 and delta 25: texel (0.8, 0.4, 0.4) has L
        // 0.6 and S = 0.4/(2-1.2) = 0.5. The delta adds 25/50 = 0.5, so S becomes 1.0, and H
        // becomes 120/360 = 1/3. HSLtoRGB then gets var_2 1.0 and var_1 0.2 and yields (0.2, 1.0,
        // 0.2).
        return "\n" +
                "precision highp float;\n" +
                "varying highp vec2 vTextCoords[QUAD_TEXTURE_COUNT];\n" +
                "\n" +
                "uniform sampler2D uTextures[QUAD_TEXTURE_COUNT];\n" +
                "uniform float hue;\n" +
                "uniform float replaceDeltaSaturation;\n" +
                "uniform float invert;\n" +
                "vec2 getMaxMin(float v1,float v2,float v3){\n" +
                "vec2 maxMin;\n" +
                "float min;\n" +
                "float max;\n" +
                "if(v1>v2)\n" +
                "{\n" +
                "max = v1;\n" +
                "min = v2;\n" +
                "}\n" +
                "else\n" +
                "{\n" +
                "max = v2;\n" +
                "min = v1;\n" +
                "}\n" +
                "if(v3>max)\n" +
                "{\n" +
                "max = v3;\n" +
                "}\n" +
                "if(v3<min)\n" +
                "{\n" +
                "min = v3;\n" +
                "}\n" +
                "maxMin.r = max;\n" +
                "maxMin.g = min;\n" +
                "return maxMin;\n" +
                "}\n" +
                "vec3 RGBtoHSL(float red,float green, float blue)\n" +
                "{\n" +
                "vec3 HSL;\n" +
                "float var_R = red;\n" +
                "float var_G = green;\n" +
                "float var_B = blue;\n" +
                "vec2 maxMin = getMaxMin(red,green,blue);\n" +
                "float del_Max = maxMin.r - maxMin.g;\n" +
                "HSL.b = ( maxMin.r + maxMin.g )/2.0;\n" +
                "if ( del_Max == 0.0 )\n" +
                "{\n" +
                "HSL.r = 0.0;\n" +
                "HSL.g = 0.0;\n" +
                "}else{\n" +
                "if (HSL.b < 0.50 ){\n" +
                "HSL.g = del_Max/( maxMin.r + maxMin.g );\n" +
                "}\n" +
                "else {\n" +
                "HSL.g = del_Max / ( 2.0 - maxMin.r - maxMin.g );\n" +
                "}\n" +
                "float del_R = ( ( ( maxMin.r - var_R ) / 6.0 ) + ( del_Max / 2.0 ) ) / del_Max;\n" +
                "float del_G = ( ( ( maxMin.r - var_G ) / 6.0 ) + ( del_Max / 2.0 ) ) / del_Max;\n" +
                "float del_B = ( ( ( maxMin.r - var_B ) / 6.0 ) + ( del_Max / 2.0 ) ) / del_Max;\n" +
                "if( var_R == maxMin.r )\n" +
                "{\n" +
                "HSL.r = del_B - del_G;\n" +
                "}else\n" +
                "{\n" +
                "if ( var_G == maxMin.r )\n" +
                "{\n" +
                "HSL.r = ( 1.0 / 3.0 ) + del_R - del_B;\n" +
                "}\n" +
                "else\n" +
                "{\n" +
                "if ( var_B == maxMin.r )\n" +
                "{\n" +
                "HSL.r = ( 2.0 / 3.0 ) + del_G - del_R;\n" +
                "}\n" +
                "}\n" +
                "}\n" +
                "if ( HSL.r < 0.0 ) HSL.r += 1.0;\n" +
                "if ( HSL.r > 1.0 ) HSL.r -= 1.0;\n" +
                "}\n" +
                "return HSL;\n" +
                "}\n" +
                "float HSL_Hue_2_RGB(float v1,float v2,float vH )\n" +
                "{\n" +
                "if ( vH < 0.0 ) vH += 1.0;\n" +
                "if ( vH > 1.0 ) vH -= 1.0;\n" +
                "if ( ( 6.0 * vH ) < 1.0 ) return ( v1 + ( v2 - v1 ) * 6.0 * vH );\n" +
                "if ( ( 2.0 * vH ) < 1.0 ) return ( v2 );\n" +
                "if ( ( 3.0 * vH ) < 2.0 ) return ( v1 + ( v2 - v1 ) * ( ( 2.0 / 3.0 ) - vH ) * 6.0 );\n" +
                "return v1;\n" +
                "}\n" +
                "vec3 HSLtoRGB(vec3 HSL)\n" +
                "{\n" +
                "vec3 RGB;\n" +
                "float H=HSL.r,S = HSL.g,L = HSL.b;\n" +
                "if(HSL.g == 0.0)\n" +
                "{\n" +
                "RGB.r = L;\n" +
                "RGB.g = L;\n" +
                "RGB.b = L;\n" +
                "}\n" +
                "else\n" +
                "{\n" +
                "float var_1,var_2;\n" +
                "if ( L < 0.5 )\n" +
                "{\n" +
                "var_2 = L * ( 1.0 + S );\n" +
                "}\n" +
                "else\n" +
                "{\n" +
                "var_2 = ( L + S ) - ( S * L );\n" +
                "}\n" +
                "var_1 = 2.0 * L - var_2;\n" +
                "RGB.r = HSL_Hue_2_RGB( var_1, var_2, H + ( 1.0 / 3.0 ) );\n" +
                "RGB.g = HSL_Hue_2_RGB( var_1, var_2, H );\n" +
                "RGB.b = HSL_Hue_2_RGB( var_1, var_2, H - ( 1.0 / 3.0 ) );\n" +
                "}\n" +
                "return RGB;\n" +
                "}\n" +
                "void main() {\n" +
                "vec4 color = texture2D(uTextures[0], vTextCoords[0]).rgba;\n" +
                "if(invert == 1.0){\n" +
                "color = vec4(1.0-color.rgb,color.a);\n" +
                "}\n" +
                "vec3 HSL = RGBtoHSL(color.r,color.g,color.b);\n" +
                "float saturation = HSL.g;\n" +
                "saturation += replaceDeltaSaturation/50.0;\n" +
                "if(saturation>1.0){\n" +
                "saturation = 1.0;\n" +
                "}else{\n" +
                "if(saturation<0.0){\n" +
                "saturation = 0.0;\n" +
                "}\n" +
                "}\n" +
                "HSL.r = hue/360.0;\n" +
                "HSL.g = saturation;\n" +
                "vec3 RGB = HSLtoRGB(HSL);\n" +
                "vec4 destColor = vec4(RGB.r,RGB.g,RGB.b,1.0);\n" +
                "gl_FragColor = destColor.rgba;\n" +
                "}";
    }

    /**
     * In degrees; the shader divides by 360, so 0..360 covers the whole hue circle in HSL terms.
     */
    public void setHue(float hue) {
        this.hueValue = hue;
    }

    /**
     * The shader adds this value divided by 50 to each pixel's saturation before clamping.
     */
    public void setReplaceDeltaSaturation(float replaceDeltaSaturation) {
        this.replaceDeltaSaturationValue = replaceDeltaSaturation;
    }

    /**
     * Only exactly 1.0 turns inversion on; any other value leaves colours as they are.
     */
    public void setInvert(float invert) {
        this.invertValue = invert;
    }
}
