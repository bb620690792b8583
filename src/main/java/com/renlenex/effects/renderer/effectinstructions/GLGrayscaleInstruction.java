/*
 * Renders a one-texture quad in grey or sepia, chosen by a float mode. setSplashModeValue stores
 * the mode, load looks up the splashMode uniform, and each bindData uploads the stored value.
 */
package com.renlenex.effects.renderer.effectinstructions;

import com.renlenex.effects.gles2.GLUniform;
import com.renlenex.effects.renderer.GLQuadInstruction;
import com.renlenex.effects.renderer.GLView;

/**
 * OpenGL instruction for texture grayscale.
 * Shader can get additional params one of which is splashModeValue (0 - greyscale, otherwise sepia)
 */

public class GLGrayscaleInstruction extends GLQuadInstruction {

    /**
     * Starts at 0, so the output is grey until a different value is set. The handle below is null
     * until load runs.
     */
    private float splashModeValue;
    private GLUniform splashMode;


    public GLGrayscaleInstruction(GLView.GLExecutor glExecutor) {
        super(glExecutor);
    }

    @Override
    public void load() {
        super.load();
        // Follows super.load() because the lookup uses program, and the name must match the
        // shader's uniform.
        splashMode = new GLUniform(program, "splashMode");
    }

    @Override
    public void bindData() {
        super.bindData();
        splashMode.set(splashModeValue);
    }

    @Override
    protected int getQuadTextureCount() {
        return 1;
    }

    @Override
    protected String getFragmentShader() {
        // Only an exact 0.0 selects the grey path, which weights r, g and b equally, so (0.9, 0.3,
        // 0.0) becomes 0.4 in every channel. Any other value applies the sepia weights and keeps
        // the source alpha.
        return "precision highp float;\n" +
                "\n" +
                "uniform sampler2D uTextures[QUAD_TEXTURE_COUNT];\n" +
                "varying mediump vec2 vTextCoords[QUAD_TEXTURE_COUNT];\n" +
                "uniform float splashMode;\n" +
                "\n" +
                "void main(void) {\n" +
                "#ifdef IOS\n" +
                "    vec4 vColor=texture2D(uTextures[0], vTextCoords[0]).gbar;\n" +
                "#else\n" +
                "    vec4 vColor=texture2D(uTextures[0], vTextCoords[0]).rgba;\n" +
                "#endif\n" +
                "    vec4 newColor;\n" +
                "    if(splashMode == 0.0){\n" +
                "        float sum = (vColor.r+vColor.g+vColor.b)/3.0;\n" +
                "        newColor = vec4(sum,sum,sum,vColor.a);\n" +
                "    }else{\n" +
                "        float red = 0.393000*vColor.r+0.769000*vColor.g+0.189000*vColor.b;\n" +
                "        float green = 0.349000*vColor.r+0.686000*vColor.g+0.168000*vColor.b;\n" +
                "        float blue = 0.272000*vColor.r+0.534000*vColor.g+0.131000*vColor.b;\n" +
                "        newColor=vec4(red,green,blue,vColor.a);\n" +
                "    }\n" +
                "#ifdef IOS\n" +
                "    gl_FragColor = newColor.argb;\n" +
                "#else\n" +
                "    gl_FragColor = newColor.rgba;\n" +
                "#endif\n" +
                "}";
    }

    /**
     * Stored only; the value reaches the shader at the next bindData.
     */
    public void setSplashModeValue(float v) {
        splashModeValue = v;
    }
}
