/*
 * Renders a one-texture quad in which pixels whose CIE LCh hue falls in any of three hue ranges
 * keep their colour, while all other pixels turn grey or sepia. Callers store the mode and six hue
 * bounds with setParams. load looks up the matching shader uniforms in program, and bindData makes
 * the program current and uploads the stored values on every bind. The hue test runs per fragment
 * in the GLSL returned by getFragmentShader. That shader converts sRGB to XYZ, then to L*a*b*, and
 * then to LCh with the hue in degrees.
 */
package com.renlenex.effects.renderer.effectinstructions;

import android.opengl.GLES20;

import com.renlenex.effects.gles2.GLUniform;
import com.renlenex.effects.renderer.GLQuadInstruction;
import com.renlenex.effects.renderer.GLView;

public class GLColorSplashInstruction extends GLQuadInstruction {

    /**
     * These uniform handles stay null until load runs, so any bindData call before load fails on
     * the first set call.
     */
    private GLUniform splashMode;
    private GLUniform minHue1;
    private GLUniform minHue2;
    private GLUniform minHue3;
    private GLUniform maxHue1;
    private GLUniform maxHue2;
    private GLUniform maxHue3;
    /**
     * A value of 0 selects the grey average for pixels outside every range, and any other value
     * selects sepia. Like the hue fields, it is 0 until setParams is called.
     */
    private int splashModeValue;
    /**
     * Hue bounds are in degrees, matching the 0..360 hue the shader computes. A range is tested
     * only when its min is above 0, and when all three mins are negative the image passes through
     * unchanged.
     */
    private float uMinHue1Value;
    private float uMinHue2Value;
    private float uMinHue3Value;
    private float uMaxHue1Value;
    private float uMaxHue2Value;
    private float uMaxHue3Value;

    public GLColorSplashInstruction(GLView.GLExecutor glExecutor) {
        super(glExecutor);
    }

    @Override
    protected int getQuadTextureCount() {
        // Only uTextures[0] is sampled, so one input texture is enough.
        return 1;
    }

    /**
     * A pixel keeps its colour if it falls in any enabled range. Otherwise mode 0 averages r, g
     * and b and keeps alpha, while any other mode applies the sepia weights and forces alpha to
     * 1.0. For white input the sepia red sum is 0.393+0.769+0.189 = 1.351, which is above 1. With
     * IOS defined, the texel is read as gbar and written as argb, and for a pass-through pixel
     * this restores the original r, g, b, a order. The all-negative check returns before any range
     * is tested.
     */
    @Override
    protected String getFragmentShader() {

        // Each channel goes through the sRGB linearisation, is scaled to 0..100, is mixed into
        // XYZ, and is divided by the D65 white point before L*a*b* and LCh are derived. For pure
        // red (1,0,0) this gives X 41.24, Y 21.26 and Z 1.93, then a* of about 80 and b* of about
        // 67, so the hue is about 40 degrees. An atan result of exactly 0 maps to 360. Range
        // bounds are strict, and when min exceeds max the range wraps through 360, so min 340 with
        // max 20 accepts hues 350 and 10.
        return "precision highp float;\n" +
                "\n" +
                "uniform sampler2D uTextures[QUAD_TEXTURE_COUNT];\n" +
                "varying lowp vec2 vTextCoords[QUAD_TEXTURE_COUNT];\n" +
                "//uniform float minHue;\n" +
                "//uniform float maxHue;\n" +
                "\n" +
                "uniform float minHue1;\n" +
                "uniform float maxHue1;\n" +
                "uniform float minHue2;\n" +
                "uniform float maxHue2;\n" +
                "uniform float minHue3;\n" +
                "uniform float maxHue3;\n" +
                "\n" +
                "uniform int splashMode;\n" +
                "\n" +
                "float changecolor(float color)\n" +
                "{\n" +
                "    float resturnColor;\n" +
                "    if(color>0.0404500)\n" +
                "    {\n" +
                "        resturnColor =pow(((color+0.055000)/1.055000),2.400000);\n" +
                "    }\n" +
                "    else\n" +
                "    {\n" +
                "        resturnColor=color/12.920000;\n" +
                "    }\n" +
                "    return resturnColor;\n" +
                "}\n" +
                "\n" +
                "float changeXYZElement(float e)\n" +
                "{\n" +
                "    if(e > 0.008856)\n" +
                "    {\n" +
                "        e = pow( e,( 1.000000/3.000000 ));\n" +
                "    }\n" +
                "    else\n" +
                "    {\n" +
                "        e = ( 7.787000 * e ) + ( 16.000000 / 116.000000 );\n" +
                "    }\n" +
                "    return e;\n" +
                "}\n" +
                "vec3 XYZtoLCH(float X,float Y,float Z)\n" +
                "{\n" +
                "    float ref_X =  95.047000;\n" +
                "    float ref_Y = 100.000000;\n" +
                "    float ref_Z = 108.883000;\n" +
                "    X/=ref_X;\n" +
                "    Y/=ref_Y;\n" +
                "    Z/=ref_Z;\n" +
                "    X = changeXYZElement(X);\n" +
                "    Y = changeXYZElement(Y);\n" +
                "    Z = changeXYZElement(Z);\n" +
                "    float CIE_L = ( 116.000000 * Y ) - 16.000000;\n" +
                "    float CIE_A = 500.000000 * ( X - Y );\n" +
                "    float CIE_B = 200.000000 * ( Y - Z );\n" +
                "    float H = atan( CIE_B,CIE_A );\n" +
                "    if(H > 0.000000)\n" +
                "    {\n" +
                "        H = degrees(H);\n" +
                "    }\n" +
                "    else\n" +
                "    {\n" +
                "        H=360.000000 - degrees(abs(H));\n" +
                "    }\n" +
                "    float C = sqrt(pow(CIE_A,2.000000)+pow(CIE_B,2.000000));\n" +
                "    //CIE-C* = sqrt( CIE-a* ^ 2 + CIE-b* ^ 2 )\n" +
                "    vec3 LCH = vec3(CIE_L,C,H);\n" +
                "    //return H;\n" +
                "    return LCH;\n" +
                "}\n" +
                "vec3 RGBtoLCH(float red,float green,float blue)\n" +
                "{\n" +
                "    red=changecolor(red);\n" +
                "    green=changecolor(green);\n" +
                "    blue=changecolor(blue);\n" +
                "    red*=100.000000;\n" +
                "    green*=100.000000;\n" +
                "    blue*=100.000000;\n" +
                "    float X = red * 0.412400 + green * 0.357600 + blue * 0.180500;\n" +
                "    float Y = red * 0.212600 + green * 0.715200 + blue * 0.072200;\n" +
                "    float Z = red * 0.019300 + green * 0.119200 + blue * 0.950500;\n" +
                "    vec3 LCH = XYZtoLCH(X,Y,Z);\n" +
                "    return LCH;\n" +
                "}\n" +
                "\n" +
                "bool isColorInSplashRange(float localMinHue,float localMaxHue,float currentHue){\n" +
                "    \n" +
                "    bool result = false;\n" +
                "    \n" +
                "    if(localMinHue <= localMaxHue)\n" +
                "    {\n" +
                "        if(currentHue > localMinHue && currentHue < localMaxHue)\n" +
                "        {\n" +
                "            result = true;\n" +
                "        }\n" +
                "    }else{\n" +
                "        if(currentHue > localMinHue || currentHue < localMaxHue){\n" +
                "            result = true;\n" +
                "        }\n" +
                "    }\n" +
                "    \n" +
                "    return result;\n" +
                "}\n" +
                "\n" +
                "void main(void) {\n" +
                "#ifdef IOS\n" +
                "    vec4 vColor=texture2D(uTextures[0], vTextCoords[0]).gbar;\n" +
                "#else\n" +
                "    vec4 vColor=texture2D(uTextures[0], vTextCoords[0]).rgba;\n" +
                "#endif\n" +
                "    vec3 LCH = RGBtoLCH(vColor.r,vColor.g,vColor.b);\n" +
                "    float hue= LCH.z;\n" +
                "    vec4 newColor;\n" +
                "    \n" +
                "    if(minHue1<0.0 && minHue2<0.0 && minHue3<0.0){\n" +
                "#ifdef IOS\n" +
                "        gl_FragColor=vColor.argb;\n" +
                "#else\n" +
                "        gl_FragColor=vColor.rgba;\n" +
                "#endif\n" +
                "        return;\n" +
                "    }\n" +
                "    if((minHue1>0.0 && isColorInSplashRange(minHue1,maxHue1,hue)) || (minHue2>0.0 && isColorInSplashRange(minHue2,maxHue2,hue)) || (minHue3>0.0 && isColorInSplashRange(minHue3,maxHue3,hue))){\n" +
                "        newColor = vColor;\n" +
                "    }\n" +
                "    else{\n" +
                "        if(splashMode == 0){\n" +
                "            float sum = (vColor.r+vColor.g+vColor.b)/3.0;\n" +
                "            newColor = vec4(sum,sum,sum,vColor.a);\n" +
                "        }else{\n" +
                "            float red = 0.393000*vColor.r+0.769000*vColor.g+0.189000*vColor.b;\n" +
                "            float green = 0.349000*vColor.r+0.686000*vColor.g+0.168000*vColor.b;\n" +
                "            float blue = 0.272000*vColor.r+0.534000*vColor.g+0.131000*vColor.b;\n" +
                "            newColor=vec4(red,green,blue,1.0);\n" +
                "        }\n" +
                "    }\n" +
                "#ifdef IOS\n" +
                "    gl_FragColor=newColor.argb;\n" +
                "#else\n" +
                "    gl_FragColor=newColor.rgba;\n" +
                "#endif\n" +
                "}";
    }

    /**
     * The lookups below use program and come after super.load(). Each name must match a uniform
     * declared in the shader string exactly.
     */
    @Override
    public void load() {
        super.load();
        splashMode = new GLUniform(program, "splashMode");
        minHue1 = new GLUniform(program, "minHue1");
        minHue2 = new GLUniform(program, "minHue2");
        minHue3 = new GLUniform(program, "minHue3");
        maxHue1 = new GLUniform(program, "maxHue1");
        maxHue2 = new GLUniform(program, "maxHue2");
        maxHue3 = new GLUniform(program, "maxHue3");

    }

    /**
     * glUseProgram comes first because GLES uniform setters act on the program currently in use.
     * Values stored by setParams are uploaded on every bind, so a later setParams call takes
     * effect at the next bind.
     */
    @Override
    public void bindData() {
        GLES20.glUseProgram(program);
        super.bindData();
        splashMode.set(splashModeValue);
        minHue1.set(uMinHue1Value);
        minHue2.set(uMinHue2Value);
        minHue3.set(uMinHue3Value);
        maxHue1.set(uMaxHue1Value);
        maxHue2.set(uMaxHue2Value);
        maxHue3.set(uMaxHue3Value);
    }
    /**
     * Only stores the values; nothing reaches the GPU until bindData. The arguments list all three
     * mins before all three maxes, and range n is the pair (minHue n, maxHue n).
     */
    public void setParams(int splashMode, float minHue1,float minHue2,float minHue3,float maxHue1,float maxHue2,float maxHue3){
        this.splashModeValue = splashMode;
        this.uMinHue1Value=minHue1;
        this.uMinHue2Value=minHue2;
        this.uMinHue3Value=minHue3;
        this.uMaxHue1Value=maxHue1;
        this.uMaxHue2Value=maxHue2;
        this.uMaxHue3Value=maxHue3;
    }
}
