package com.renlenex.effects.renderer.effectinstructions;

import com.renlenex.effects.renderer.GLQuadInstruction;
import com.renlenex.effects.renderer.GLView;

/**
 * OpenGL instruction for texture color negative.
 */

public class GLNegativeInstruction extends GLQuadInstruction {

    public GLNegativeInstruction(GLView.GLExecutor glExecutor) {
        super(glExecutor);
    }

    @Override
    protected String getFragmentShader() {
        // RGB is inverted and alpha is kept in the vector, with the channels left in rgba
        // order.
        return "uniform sampler2D uTextures[QUAD_TEXTURE_COUNT];\n" +
                "varying mediump vec2 vTextCoords[QUAD_TEXTURE_COUNT];\n" +
                "void main(void) {\n" +
                "mediump vec4 color = texture2D(uTextures[0],vTextCoords[0]).rgba;\n" +
                "gl_FragColor = vec4(1.0-color.rgb,color.a);\n" +
                "}";
    }
}
