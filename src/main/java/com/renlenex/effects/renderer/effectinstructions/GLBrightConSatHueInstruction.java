/*
 * Adjusts the brightness, contrast, saturation and hue of one textured quad in an OpenGL ES 2.0
 * fragment shader. Callers store four floats through the setters. load() looks up one uniform per
 * value in the compiled program, and bindData() uploads the stored floats each time it runs, so a
 * change reaches the GPU only at the next bindData(). The shader applies the steps in a fixed
 * order: brightness curve, contrast slope, then saturation scale and hue shift in HSL space,
 * clamping to 0..1 between stages.
 */
package com.renlenex.effects.renderer.effectinstructions;

import com.renlenex.effects.gles2.GLUniform;
import com.renlenex.effects.renderer.GLQuadInstruction;
import com.renlenex.effects.renderer.GLView;

public class GLBrightConSatHueInstruction extends GLQuadInstruction {

	/**
	 * Each uniform handle is paired with the float that bindData() uploads to it. The floats start
	 * at Java's default 0, and a saturation of 0 turns the output grey until values are set.
	 */
	private GLUniform 	brightness;
	private float 		brightnessValue;

	private GLUniform 	contrast;
	private float 		contrastValue;

	private GLUniform 	saturation;
	private float 		saturationValue;

	private GLUniform hue;
	private float hueValue;

	public GLBrightConSatHueInstruction(GLView.GLExecutor pExecutor) {
		super(pExecutor);
	}

	/**
	 * The uniform lookups run after super.load(), so they resolve against the program the base
	 * class holds by then. Calling bindData() before load() would call set on null handles.
	 */
	@Override
	public void load() {

		super.load();

		brightness  = new GLUniform  (program, "brightness");
		contrast    = new GLUniform  (program, "contrast");
		saturation  = new GLUniform  (program, "saturation");
		hue         = new GLUniform  (program, "hue");
	}

	/**
	 * Uploads the current floats on every bind, after the base class binds its own data, so
	 * setters may be called any number of times between binds.
	 */
	@Override
	public void bindData() {
		super.bindData();

		brightness.set  (brightnessValue);
		contrast.set    (contrastValue);
		saturation.set  (saturationValue);
		hue.set         (hueValue);
	}

	/**
	 * Sets all four inputs at once. Hue is in degrees because the shader adds it to an HSL hue
	 * measured 0..360. Brightness 1, contrast 0, saturation 1 and hue 0 each leave colors
	 * unchanged.
	 */
	public void setValues( float brightness, float contrast, float saturation, float pHue ){
		brightnessValue = brightness;
		contrastValue = contrast;
		saturationValue = saturation;
		hueValue = pHue;
	}

	/**
	 * Each single-value setter changes one input and leaves the other three as they were.
	 */
	public void setBrightnessValue( float brightness ){
		brightnessValue = brightness;
	}
	public void setContrastValue( float contrast ){
		contrastValue = contrast;
	}
	public void setSaturationValue( float saturation ){
		saturationValue = saturation;
	}
	public void setHueValue( float pHue ){
		hueValue = pHue;
	}

	/**
	 * Brightness maps each channel v to 1 - (1 - v)^brightness: with v = 0.5, brightness 2 gives
	 * 0.75 and brightness 0.5 gives about 0.29, so values above 1 brighten. Contrast scales each
	 * channel's distance from 0.5 by tan((contrast + 1) * pi/4). Contrast 0 gives slope 1, -1
	 * flattens every channel to 0.5, and 0.5 gives a slope of about 2.41, turning 0.6 into about
	 * 0.74 before the clamp. Values nearing 1 push the slope toward infinity.
	 */
	@Override
	protected String getFragmentShader() {
		// After contrast, the color goes to HSL with H in degrees 0..360 and S, L in 0..1.
		// Saturation multiplies S, which is then clamped to 0..1. Hue is added to H and wrapped by
		// a single 360, so the result stays in range only for hue between -360 and 360. The way
		// back picks one of six 60-degree sectors and then adds m = L - C/2 to each channel. The
		// alpha read from the texture passes through unchanged.
		return 
				"precision highp float;\n"+

						"\n"+
						"uniform sampler2D uTextures[QUAD_TEXTURE_COUNT];\n"+
						"varying mediump vec2 vTextCoords[QUAD_TEXTURE_COUNT];\n"+
						"\n"+
						"// Effect input parameters\n"+
						"uniform float brightness;\n"+
						"uniform float contrast;\n"+
						"uniform float saturation;\n"+
						"uniform float hue;\n"+
						"\n"+
						"\n"+
						"float correctBrightness(float value,float brightness)\n"+
						"{\n"+
						"    \n"+
						"    value = 1.0 - value;\n"+
						"    value = pow(value,brightness);\n"+
						"    value = 1.0 - value;\n"+
						"    return value;\n"+
						"}\n"+
						"float contrastGimp(float value,float contrast)\n"+
						"{\n"+
						"    \n"+
						"    float pi_4 = 0.7854;\n"+
						"    float slant = tan (((contrast + 1.0) * pi_4));\n"+
						"    value = (value - 0.5) * slant + 0.5;\n"+
						"    return value;\n"+
						"}\n"+
						"vec3 rabidRGBToHSL(vec3 rgb)\n"+
						"{\n"+
						"    float r = rgb.r;\n"+
						"    \n"+
						"    float g = rgb.g;\n"+
						"    \n"+
						"    float b = rgb.b;\n"+
						"    \n"+
						"    float H = 0.0;\n"+
						"    float S = 0.0;\n"+
						"    float L = 0.0;\n"+
						"    \n"+
						"    float cMax = max(max(r,g),b);\n"+
						"    float cMin = min(min(r,g),b);\n"+
						"    float delta = cMax - cMin;\n"+
						"    if(delta == 0.0){\n"+
						"        H = 0.0;\n"+
						"    }else\n"+
						"        if(cMax == r){\n"+
						"            H = mod((g - b)/delta,6.0)*60.0;\n"+
						"        } else if(cMax == g) {\n"+
						"            H = ((b - r)/delta + 2.0)*60.0;\n"+
						"        } else {\n"+
						"            H = ((r - g)/delta + 4.0)*60.0;\n"+
						"        }\n"+
						"    \n"+
						"    L = (cMax + cMin)/2.0;\n"+
						"    \n"+
						"    if(delta == 0.0){\n"+
						"        S = 0.0;\n"+
						"    } else {\n"+
						"        S = delta/(1.0 - abs((2.0*L - 1.0)));\n"+
						"    }\n"+
						"    if(H < 0.0){\n"+
						"        H += 360.0;\n"+
						"    }else if(H > 360.0){\n"+
						"        H -= 360.0;\n"+
						"    }\n"+
						"    vec3 hsl = vec3(H,S,L);\n"+
						"    return hsl;\n"+
						"}\n"+
						"vec3 rabidHSLToRGB(vec3 hsl)\n"+
						"{\n"+
						"    float H = hsl.x;\n"+
						"    \n"+
						"    float S = hsl.y;\n"+
						"    \n"+
						"    float L = hsl.z;\n"+
						"    \n"+
						"    float C = (1.0 - abs((2.0*L - 1.0))) * S;\n"+
						"    float X = C * (1.0 - abs( (mod((H / 60.0),2.0) - 1.0)));\n"+
						"    float m = L - C/2.0;\n"+
						"    \n"+
						"    vec3 rgb = vec3(0.0,0.0,0.0);\n"+
						"    \n"+
						"    if(H >= 0.0 && H <= 60.0){\n"+
						"        rgb = vec3(C,X,0.0);\n"+
						"    } else if(H >= 60.0 && H <= 120.0){\n"+
						"        rgb = vec3(X,C,0.0);\n"+
						"    } else if(H >= 120.0 && H <= 180.0){\n"+
						"        rgb = vec3(0.0,C,X);\n"+
						"    } else if(H >= 180.0 && H <= 240.0){\n"+
						"        rgb = vec3(0.0,X,C);\n"+
						"    } else if(H >= 240.0 && H <= 300.0){\n"+
						"        rgb = vec3(X,0.0,C);\n"+
						"    } else if(H >= 300.0 && H <= 360.0){\n"+
						"        rgb = vec3(C,0.0,X);\n"+
						"    }\n"+
						"    \n"+
						"    rgb.r += m;\n"+
						"    rgb.g += m;\n"+
						"    rgb.b += m;\n"+
						"    \n"+
						"    return rgb;\n"+
						"}\n"+
						"vec3 contrastGimpRGB(vec3 rgb,float contrast)\n"+
						"{\n"+
						"    \n"+
						"    rgb.r = contrastGimp(rgb.r,contrast);\n"+
						"    rgb.g = contrastGimp(rgb.g,contrast);\n"+
						"    rgb.b = contrastGimp(rgb.b,contrast);\n"+
						"    rgb = clamp(rgb,vec3(0.0,0.0,0.0),vec3(1.0,1.0,1.0));\n"+
						"    return rgb;\n"+
						"}\n"+
						"\n"+
						"void main()\n"+
						"{\n"+
						"    vec4 textureColor = texture2D(uTextures[0], vTextCoords[0]);\n"+
						"    \n"+
						"    \n"+
						"    //brightness\n"+
						"    textureColor.r = correctBrightness(textureColor.r,brightness);\n"+
						"    textureColor.g = correctBrightness(textureColor.g,brightness);\n"+
						"    textureColor.b = correctBrightness(textureColor.b,brightness);\n"+
						"    textureColor.rgb = clamp(textureColor.rgb,vec3(0.0,0.0,0.0),vec3(1.0,1.0,1.0));\n"+
						"    \n"+
						"    //contrast\n"+
						"    textureColor.rgb = contrastGimpRGB(textureColor.rgb,contrast);\n"+
						"    \n"+
						"    //saturation and hue\n"+
						"    vec3 hsl = rabidRGBToHSL(textureColor.rgb);\n"+
						"    //saturation\n"+
						"    hsl.y = hsl.y*saturation;\n"+
						"    hsl.y = clamp(hsl.y,0.0,1.0);\n"+
						"    //hue\n"+
						"    hsl.x += hue;\n"+
						"    if(hsl.x < 0.0){\n"+
						"        hsl.x += 360.0;\n"+
						"    } else if(hsl.x > 360.0){\n"+
						"        hsl.x -= 360.0;\n"+
						"    }\n"+
						"    \n"+
						"    textureColor.rgb = rabidHSLToRGB(hsl);\n"+
						"    textureColor.rgb = clamp(textureColor.rgb,vec3(0.0,0.0,0.0),vec3(1.0,1.0,1.0));\n"+
						"    \n"+
						"    gl_FragColor = textureColor;\n"+
						"}";
	}
}
