/*
 * Recolors pixels whose hue falls inside up to three configurable hue ranges and leaves all other
 * pixels as they are. setParams() stores twelve floats on the CPU side, load() resolves one
 * uniform per float in the compiled program, and bindData() makes the program current and uploads
 * all twelve on each bind. In the shader, each pixel's hue is measured in CIE LCh and tested
 * against range 1, then 2, then 3. The first match shifts the pixel's HSL hue while keeping its
 * saturation and lightness.
 */
package com.renlenex.effects.renderer.effectinstructions;

import android.opengl.GLES20;

import com.renlenex.effects.gles2.GLUniform;
import com.renlenex.effects.renderer.GLQuadInstruction;
import com.renlenex.effects.renderer.GLView;

public class GLColorReplaceInstruction extends GLQuadInstruction {

	/**
	 * These uniform handles are filled by load(), and each group of four drives one range in the
	 * shader. minHue and maxHue bound the match, selectedHue is the reference hue, and replaceHue
	 * is where that reference is moved to.
	 */
	private GLUniform minHue1;
	private GLUniform maxHue1;
	private GLUniform replaceHue1;
	private GLUniform selectedHue1;

	private GLUniform minHue2;
	private GLUniform maxHue2;
	private GLUniform replaceHue2;
	private GLUniform selectedHue2;

	private GLUniform minHue3;
	private GLUniform maxHue3;
	private GLUniform replaceHue3;
	private GLUniform selectedHue3;

	/**
	 * CPU copies uploaded on each bindData(). They start at Java's default 0, and the shader skips
	 * any range whose minHue is not above 0, so no pixel changes until setParams() gives a
	 * positive minimum.
	 */
	private float minHue1Value;
	private float maxHue1Value;
	private float replaceHue1Value;
	private float selectedHue1Value;

	private float minHue2Value;
	private float maxHue2Value;
	private float replaceHue2Value;
	private float selectedHue2Value;

	private float minHue3Value;
	private float maxHue3Value;
	private float replaceHue3Value;
	private float selectedHue3Value;

	public GLColorReplaceInstruction(GLView.GLExecutor pExecutor) {
		super(pExecutor);

	}

	/**
	 * Runs after super.load() so the twelve lookups use the program the base class holds by then.
	 * Calling bindData() before load() would call set on null handles.
	 */
	@Override
	public void load() {

		super.load();

		// These names must match the uniform declarations in getFragmentShader() exactly.
		minHue1 = new GLUniform(program, "minHue1");
		maxHue1 = new GLUniform(program, "maxHue1");
		replaceHue1 = new GLUniform(program, "replaceHue1");
		selectedHue1 = new GLUniform(program, "selectedHue1");

		minHue2 = new GLUniform(program, "minHue2");
		maxHue2 = new GLUniform(program, "maxHue2");
		replaceHue2 = new GLUniform(program, "replaceHue2");
		selectedHue2 = new GLUniform(program, "selectedHue2");

		minHue3 = new GLUniform(program, "minHue3");
		maxHue3 = new GLUniform(program, "maxHue3");
		replaceHue3 = new GLUniform(program, "replaceHue3");
		selectedHue3 = new GLUniform(program, "selectedHue3");

	}


	@Override
	public void bindData() {
		// Makes this program current first, because glUniform calls in OpenGL ES write to
		// whichever program is in use.
		GLES20.glUseProgram(program);
		super.bindData();

		minHue1.set(minHue1Value);
		maxHue1.set(maxHue1Value);
		selectedHue1.set(selectedHue1Value);
		replaceHue1.set(replaceHue1Value);

		minHue2.set(minHue2Value);
		maxHue2.set(maxHue2Value);
		selectedHue2.set(selectedHue2Value);
		replaceHue2.set( replaceHue2Value );

		minHue3.set( minHue3Value );
		maxHue3.set( maxHue3Value );
		selectedHue3.set( selectedHue3Value );
		replaceHue3.set( replaceHue3Value );
	}

	/**
	 * The parameter order per range is min, max, replace, selected, which differs from the order
	 * bindData() uploads them in. Swapping replace and selected would move hues to the wrong
	 * place. All hues are in degrees 0..360.
	 */
	public void setParams(float minHue1, float maxHue1, float replaceHue1,     float selectedHue1,
						  float minHue2, float maxHue2, float replaceHue2,     float selectedHue2,
						  float minHue3, float maxHue3, float replaceHue3,     float selectedHue3) {
		this.minHue1Value = minHue1;
		this.maxHue1Value = maxHue1;
		this.replaceHue1Value = replaceHue1;
		this.selectedHue1Value = selectedHue1;

		this.minHue2Value = minHue2;
		this.maxHue2Value = maxHue2;
		this.replaceHue2Value = replaceHue2;
		this.selectedHue2Value = selectedHue2;

		this.minHue3Value = minHue3;
		this.maxHue3Value = maxHue3;
		this.replaceHue3Value = replaceHue3;
		this.selectedHue3Value = selectedHue3;
	}

	/**
	 * The fragment shader samples only uTextures[0], so a single input texture is used.
	 */
	@Override
	protected int getQuadTextureCount() {
		return 1;
	}

	/**
	 * A range is active only when its minHue is above 0, so a range cannot start at exactly 0. If
	 * min <= max, the hue must lie strictly between them. Otherwise the range wraps past 360, so
	 * with min 340 and max 20 both 350 and 10 match. Ranges are tested in order 1, 2, 3 and the
	 * first hit wins. The new hue is replaceHue + (hue - selectedHue), wrapped once. For example,
	 * min 20, max 60, selected 40, replace 200 and a pixel hue of 50 give 210.
	 */
	@Override
	protected String getFragmentShader() {
		// The hue used for matching starts from sRGB channels linearized by changecolor (0.5
		// becomes about 0.214) and scaled to 0..100. These are mixed into XYZ, divided by a
		// reference white and turned into Lab. atan(b, a) in degrees then gives H, with
		// non-positive angles mapped up, so -90 becomes 270 and exactly 0 becomes 360.
		return
				"precision highp float;\n" +
				"\n" +
				"uniform sampler2D uTextures[QUAD_TEXTURE_COUNT];\n" +
				"varying lowp vec2 vTextCoords[QUAD_TEXTURE_COUNT];\n" +
				"uniform highp float minHue1;\n" +
				"uniform highp float maxHue1;\n" +
				"uniform highp float selectedHue1;\n" +
				"uniform highp float replaceHue1;\n" +
				"\n" +
				"uniform highp float minHue2;\n" +
				"uniform highp float maxHue2;\n" +
				"uniform highp float selectedHue2;\n" +
				"uniform highp float replaceHue2;\n" +
				"\n" +
				"uniform highp float minHue3;\n" +
				"uniform highp float maxHue3;\n" +
				"uniform highp float selectedHue3;\n" +
				"uniform highp float replaceHue3;\n" +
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
				"vec3 LCHtoLAB(vec3 LCH)\n" +
				"{\n" +
				"    vec3 LAB;\n" +
				"    LAB.x = LCH.x;\n" +
				"    LAB.y = cos(radians(LCH.z))*LCH.y;\n" +
				"    LAB.z= sin(radians(LCH.z))*LCH.y;\n" +
				"    return LAB;\n" +
				"}\n" +
				"float getLABtoXYZElement(float e)\n" +
				"{\n" +
				"    if(pow(e,3.000000)> 0.008856)\n" +
				"    {\n" +
				"        e = pow(e,3.000000);\n" +
				"    }\n" +
				"    else\n" +
				"    {\n" +
				"        e = (e-16.000000/116.000000)/7.787000;\n" +
				"    }\n" +
				"    return e;\n" +
				"    \n" +
				"}\n" +
				"vec3 LABtoXYZ(vec3 LAB)\n" +
				"{\n" +
				"    vec3 XYZ;\n" +
				"    float var_Y = (LAB.x+16.000000)/116.000000;\n" +
				"    float var_X = LAB.y/500.000000+var_Y;\n" +
				"    float var_Z = var_Y-LAB.z/200.000000;\n" +
				"    \n" +
				"    var_Y = getLABtoXYZElement(var_Y);\n" +
				"    var_X = getLABtoXYZElement(var_X);\n" +
				"    var_Z = getLABtoXYZElement(var_Z);\n" +
				"    \n" +
				"    float ref_X =  95.047000;\n" +
				"    float ref_Y = 100.000000;\n" +
				"    float ref_Z = 108.883000;\n" +
				"    \n" +
				"    XYZ.x = ref_X*var_X;\n" +
				"    XYZ.y = ref_Y*var_Y;\n" +
				"    XYZ.z = ref_Z*var_Z;\n" +
				"    return XYZ;\n" +
				"    \n" +
				"}\n" +
				"float getXYZtoRGBElement(float e)\n" +
				"{\n" +
				"    if (e>0.0031308)\n" +
				"    {\n" +
				"        e = 1.055000*( pow(e,1.000000/2.400000))-0.055000;\n" +
				"    }\n" +
				"    else\n" +
				"    {\n" +
				"        e = 12.920000*e;\n" +
				"    }\n" +
				"    return e;\n" +
				"}\n" +
				"vec3 XYZtoRGB(vec3 XYZ)\n" +
				"{\n" +
				"    vec3 RGB;\n" +
				"    \n" +
				"    float var_X = XYZ.x/100.000000;\n" +
				"    float var_Y = XYZ.y/100.000000;\n" +
				"    float var_Z = XYZ.z/100.000000;\n" +
				"    \n" +
				"    float var_R = var_X*3.240600+var_Y*(-1.537200)+var_Z*(-0.498600);\n" +
				"    float var_G = var_X*(-0.968900)+var_Y*1.875800+var_Z*0.041500;\n" +
				"    float var_B = var_X*0.055700+var_Y*(-0.204000)+var_Z*1.057000;\n" +
				"    \n" +
				"    RGB.x = getXYZtoRGBElement(var_R);\n" +
				"    RGB.y = getXYZtoRGBElement(var_G);\n" +
				"    RGB.z = getXYZtoRGBElement(var_B);\n" +
				"    return RGB;\n" +
				"}\n" +
				"vec3 LCHtoRGB(vec3 LCH)\n" +
				"{\n" +
				"    vec3 LAB = LCHtoLAB(LCH);\n" +
				"    vec3 XYZ = LABtoXYZ(LAB);\n" +
				"    vec3 RGB = XYZtoRGB(XYZ);\n" +
				"    return RGB;\n" +
				"}\n" +
				"\n" +
				"vec2 getMaxMin(float v1,float v2,float v3){\n" +
				"    vec2 maxMin;\n" +
				"    float min;\n" +
				"    float max;\n" +
				"    \n" +
				"    if(v1>v2)\n" +
				"    {\n" +
				"        max = v1;\n" +
				"        min = v2;\n" +
				"    }\n" +
				"    else\n" +
				"    {\n" +
				"        max = v2;\n" +
				"        min = v1;\n" +
				"    }\n" +
				"    if(v3>max)\n" +
				"    {\n" +
				"        max = v3;\n" +
				"    }\n" +
				"    if(v3<min)\n" +
				"    {\n" +
				"        min = v3;\n" +
				"    }\n" +
				"    \n" +
				"    maxMin.r = max;\n" +
				"    maxMin.g = min;\n" +
				"    \n" +
				"    return maxMin;\n" +
				"}\n" +
				"\n" +
				"vec3 RGBtoHSL(float red,float green, float blue)\n" +
				"{\n" +
				"    vec3 HSL;\n" +
				"    \n" +
				"    float var_R = red;\n" +
				"    float var_G = green;\n" +
				"    float var_B = blue;\n" +
				"    \n" +
				"    vec2 maxMin = getMaxMin(red,green,blue);\n" +
				"    \n" +
				"    float del_Max = maxMin.r - maxMin.g;\n" +
				"    HSL.b = ( maxMin.r + maxMin.g )/2.0;\n" +
				"    \n" +
				"    if ( del_Max == 0.0 )\n" +
				"    {\n" +
				"        HSL.r = 0.0;\n" +
				"        HSL.g = 0.0;\n" +
				"    }else{\n" +
				"        if ( HSL.b< 0.50 )\n" +
				"            HSL.g = del_Max/( maxMin.r + maxMin.g );\n" +
				"        else\n" +
				"            HSL.g = del_Max / ( 2.0 - maxMin.r - maxMin.g );\n" +
				"        \n" +
				"        float del_R = ( ( ( maxMin.r - var_R ) / 6.0 ) + ( del_Max / 2.0 ) ) / del_Max;\n" +
				"        float del_G = ( ( ( maxMin.r - var_G ) / 6.0 ) + ( del_Max / 2.0 ) ) / del_Max;\n" +
				"        float del_B = ( ( ( maxMin.r - var_B ) / 6.0 ) + ( del_Max / 2.0 ) ) / del_Max;\n" +
				"        \n" +
				"        if( var_R == maxMin.r )\n" +
				"        {\n" +
				"            HSL.r = del_B - del_G;\n" +
				"        }else\n" +
				"        {\n" +
				"            if ( var_G == maxMin.r )\n" +
				"            {\n" +
				"                HSL.r = ( 1.0 / 3.0 ) + del_R - del_B;\n" +
				"            }\n" +
				"            else\n" +
				"            {\n" +
				"                if ( var_B == maxMin.r )\n" +
				"                {\n" +
				"                    HSL.r = ( 2.0 / 3.0 ) + del_G - del_R;\n" +
				"                }\n" +
				"            }\n" +
				"        }\n" +
				"        \n" +
				"        if ( HSL.r < 0.0 ) HSL.r += 1.0;\n" +
				"        if ( HSL.r > 1.0 ) HSL.r -= 1.0;\n" +
				"    }\n" +
				"    \n" +
				"    \n" +
				"    \n" +
				"    return HSL;\n" +
				"}\n" +
				"\n" +
				"float HSL_Hue_2_RGB(float v1,float v2,float vH )             //Function Hue_2_RGB\n" +
				"{\n" +
				"    if ( vH < 0.0 ) vH += 1.0;\n" +
				"    if ( vH > 1.0 ) vH -= 1.0;\n" +
				"    if ( ( 6.0 * vH ) < 1.0 ) return ( v1 + ( v2 - v1 ) * 6.0 * vH );\n" +
				"    if ( ( 2.0 * vH ) < 1.0 ) return ( v2 );\n" +
				"    if ( ( 3.0 * vH ) < 2.0 ) return ( v1 + ( v2 - v1 ) * ( ( 2.0 / 3.0 ) - vH ) * 6.0 );\n" +
				"    return v1;\n" +
				"}\n" +
				"\n" +
				"vec3  HSLtoRGB(vec3 HSL)\n" +
				"{\n" +
				"    vec3 RGB;\n" +
				"    float H=HSL.r,S = HSL.g,L = HSL.b;\n" +
				"    if(HSL.g == 0.0)\n" +
				"    {\n" +
				"        RGB.r = L;\n" +
				"        RGB.g = L;\n" +
				"        RGB.b = L;\n" +
				"    }\n" +
				"    else\n" +
				"    {\n" +
				"        \n" +
				"        float var_1,var_2;\n" +
				"        if ( L < 0.5 )\n" +
				"        {\n" +
				"            var_2 = L * ( 1.0 + S );\n" +
				"        }\n" +
				"        else\n" +
				"        {\n" +
				"            var_2 = ( L + S ) - ( S * L );\n" +
				"        }\n" +
				"        \n" +
				"        var_1 = 2.0 * L - var_2;\n" +
				"        RGB.r = HSL_Hue_2_RGB( var_1, var_2, H + ( 1.0 / 3.0 ) );\n" +
				"        RGB.g = HSL_Hue_2_RGB( var_1, var_2, H );\n" +
				"        RGB.b = HSL_Hue_2_RGB( var_1, var_2, H - ( 1.0 / 3.0 ) );\n" +
				"        \n" +
				"    }\n" +
				"    \n" +
				"    return RGB;\n" +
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
				"    //gl_FragColor = vec4(1.0,0.0,0.0,1.0);//texture2D(uTextures[0], vTextCoords[0]); // New\n" +
				"    //gl_FragColor = texture2D(uTextures[0], vTextCoords[0]);\n" +
				"#ifdef IOS\n" +
				"    vec4 vColor=texture2D(uTextures[0], vTextCoords[0]).gbar;\n" +
				"#else\n" +
				"    vec4 vColor=texture2D(uTextures[0], vTextCoords[0]).rgba;\n" +
				"#endif\n" +
				"    vec4 newColor;\n" +
				"    vec3 LCH = RGBtoLCH(vColor.r,vColor.g,vColor.b);\n" +
				"    float hue= LCH.z;\n" +
				"    float deltaHue;\n" +
				"    float newReplaceHue;\n" +
				"    if(minHue1>0.0 && isColorInSplashRange(minHue1,maxHue1,hue)){\n" +
				"        deltaHue = hue-selectedHue1;\n" +
				"        newReplaceHue = replaceHue1+deltaHue;\n" +
				"        if(newReplaceHue>=360.0){\n" +
				"            newReplaceHue-=360.0;\n" +
				"        }else{\n" +
				"            if(newReplaceHue<0.0){\n" +
				"                newReplaceHue+=360.0;\n" +
				"            }\n" +
				"        }\n" +
				"        } else if(minHue2>0.0 && isColorInSplashRange(minHue2,maxHue2,hue)){\n" +
				"        deltaHue = hue-selectedHue2;\n" +
				"        newReplaceHue = replaceHue2+deltaHue;\n" +
				"        if(newReplaceHue>=360.0){\n" +
				"            newReplaceHue-=360.0;\n" +
				"        }else{\n" +
				"            if(newReplaceHue<0.0){\n" +
				"                newReplaceHue+=360.0;\n" +
				"            }\n" +
				"        }\n" +
				"        } else if(minHue3>0.0 && isColorInSplashRange(minHue3,maxHue3,hue)){\n" +
				"        deltaHue = hue-selectedHue3;\n" +
				"        newReplaceHue = replaceHue3+deltaHue;\n" +
				"        if(newReplaceHue>=360.0){\n" +
				"            newReplaceHue-=360.0;\n" +
				"        }else{\n" +
				"            if(newReplaceHue<0.0){\n" +
				"                newReplaceHue+=360.0;\n" +
				"            }\n" +
				"        }\n" +
				"    } else {\n" +
				"        newColor = vColor;\n" +
				"#ifdef IOS\n" +
				"        gl_FragColor = newColor.argb;\n" +
				"#else\n" +
				"        gl_FragColor = newColor.rgba;\n" +
				"#endif\n" +
				"        return;\n" +
				"    }\n" +
				"vec3 HSL = RGBtoHSL(vColor.r,vColor.g,vColor.b);\n" +
				"HSL.x = newReplaceHue/360.0;\n" +
				"vec3 RGB = HSLtoRGB(HSL);\n" +
				"newColor = vec4(RGB.r,RGB.g,RGB.b,1.0);\n" +
				"\n" +
				"#ifdef IOS\n" +
				"    gl_FragColor = newColor.argb;\n" +
				"#else\n" +
				"    gl_FragColor = newColor.rgba;\n" +
				"#endif\n" +
				"}";
	}
}
