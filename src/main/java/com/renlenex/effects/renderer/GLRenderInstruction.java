/*
 * Base for render instructions that build a GL program from subclass shader sources, prefixed with
 * a #define header made from getUserDefinedMacroses(). load() records the current EGL context,
 * compiles and links the program, then lets the subclass create buffers; unload() deletes buffers
 * and program only when loaded. free() queues unload() on the GL executor while it is alive, so
 * the deletions run on the executor's thread.
 */
package com.renlenex.effects.renderer;

import android.graphics.RectF;
import android.opengl.GLES20;

import com.renlenex.effects.cache.GLTexture;
import com.renlenex.effects.utils.Debug;
import com.renlenex.effects.utils.ShaderHelper;
import com.renlenex.effects.utils.matrix.Matrix4;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

public abstract class GLRenderInstruction extends RenderInstruction {

    /**
     * String form of the EGL context the GL objects were created in; null until first checked.
     */
    protected String currentContext;
    protected Map<String, String> userDefinedMacroses = new HashMap<>();
    /**
     * -1 means no program exists; deleteProgram() restores it.
     */
    public int program = -1;
    protected GLView.GLExecutor glExecutor;

    public GLRenderInstruction(GLView.GLExecutor glExecutor) {
        modelViewPorjectionMatrix = new Matrix4().idt();
        this.glExecutor = glExecutor;
    }

    /**
     * The first call records the context and returns true; later calls return true only when the
     * current context's string form differs, and then record the new one.
     */
    protected boolean updateContext() {
        boolean contextUpdated = false;
        if (currentContext == null) {
            currentContext = ((EGL10) EGLContext.getEGL()).eglGetCurrentContext().toString();
            contextUpdated = true;
        } else if (!currentContext.equals(((EGL10) EGLContext.getEGL()).eglGetCurrentContext().toString())) {
            currentContext = ((EGL10) EGLContext.getEGL()).eglGetCurrentContext().toString();
            contextUpdated = true;
        }
        return contextUpdated;
    }

    public abstract void setMaskTexture(GLTexture texture);

    protected abstract String getFragmentShader();

    protected abstract String getVertexShader();

    private String processShaderCode(String shaderCode, String header, String putInStartOfCode) {
        // Returns the header text followed by the shader code, so the defines precede every line
        // of the source.
        return putInStartOfCode +
                shaderCode;
    }

    protected void deleteProgram() {
        GLES20.glDeleteProgram(program);
        program = -1;
    }

    protected void deleteBuffers() {
    }

    public void setShowOriginal(boolean showOriginal) {
    }

    private void bindBuffers() {
    }

    protected void bindShaderAttributesLocationsToProgram(int program) {
    }

    protected abstract void createBuffers();

    public Map<String, String> getUserDefinedMacroses() {
        return userDefinedMacroses;
    }

    @SuppressWarnings("unused")
    private void useProgram() {//unused now
        GLES20.glUseProgram(program);
    }

    @SuppressWarnings("unused")
    private String vertexShader() {
        return null;
    }

    @SuppressWarnings("unused")
    private String fragmentShader() {
        return null;
    }

    @SuppressWarnings("unused")
    private RectF boundingRect() {
        return null;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    @Override
    public void load() {
        updateContext();
        createProgram();
        createBuffers();
        // Set only after program and buffers exist, so isLoaded() being true means both are ready.
        isLoaded = true;
        Debug.GLError("instruciton load");
    }

    public void createProgram() {
        Debug.GLError("Shader create program");
        String processedVS;
        String processedFS;

        Map<String, String> userMacroses = getUserDefinedMacroses();
        userMacroses.keySet();
        // For the quad default the header becomes "#define ANDROID 1\n#define QUAD_TEXTURE_COUNT
        // 1\n"; with more entries, the map's iteration order decides the order of the defines.
        String header = "#define ANDROID 1\n";
        for (String key : userMacroses.keySet()) {
            String value = userMacroses.get(key);
            //adding user proerties to shaders
            header += "#define ";
            header += key;
            header += " ";
            header += value;
            header += "\n";
        }

        processedVS = processShaderCode(getVertexShader(), null, header);
        processedFS = processShaderCode(getFragmentShader(), null, header);

        int vs = ShaderHelper.compileVertexShader(processedVS);
        int fs = ShaderHelper.compileFragmentShader(processedFS);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, fs);
        GLES20.glAttachShader(program, vs);
        bindShaderAttributesLocationsToProgram(program);
        GLES20.glLinkProgram(program);
        // Shaders attached to a program are only flagged for deletion and stay alive until the
        // program itself is deleted.
        GLES20.glDeleteShader(fs);
        GLES20.glDeleteShader(vs);
        Debug.GLError("Create program");
    }

    @Override
    protected boolean free() {
        // When the executor is missing or disposed, only the superclass free() runs; true is
        // returned in both cases.
        if (glExecutor != null && !glExecutor.isDisposed()) {
            glExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    unload();
                }
            });
        } else {
            super.free();
        }
        return true;
    }

    @Override
    public void unload() {
        if (isLoaded()) {
            Debug.GLError("unload started");
            deleteBuffers();
            deleteProgram();
        }
        // Cleared even when nothing was loaded, so a second call deletes nothing again.
        isLoaded = false;
        Debug.GLError("unload");
    }
}
