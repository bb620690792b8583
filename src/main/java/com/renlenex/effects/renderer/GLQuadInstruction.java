/*
 * Draws a full-viewport quad textured from a list of GLQuadTexture slots, using a shader pair
 * whose attribute and varying arrays are sized by the QUAD_TEXTURE_COUNT macro. The constructor
 * sizes the slot list from getQuadTextureCount(). load() compiles the program with that macro,
 * binds attribute locations taken from QuadInstruction ordinals, and creates the position and
 * per-slot coordinate buffers. Each draw() returns early unless every slot has a texture,
 * (re)loads the program when needed, sets blending, optionally clears, then calls bindData() to
 * upload geometry, coordinates and uniforms before drawing a four-vertex triangle strip.
 */
package com.renlenex.effects.renderer;

import android.opengl.GLES20;

import com.renlenex.effects.cache.GLTexture;
import com.renlenex.effects.renderer.GLQuadInstruction.GLQuadTexture.QuadInstruction;
import com.renlenex.effects.utils.BufferUtils;
import com.renlenex.effects.utils.Color;
import com.renlenex.effects.utils.Debug;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GLQuadInstruction extends GLRenderInstruction {
    /**
     * When true, draw() enables GL blending and otherwise disables it; the GL state stays as set
     * after the draw.
     */
    protected boolean glBlendEnabled = true;

    /**
     * Set to request that the next draw() unload and rebuild the program; draw() and load() reset
     * it.
     */
    protected boolean reloadProgram = false;
    /**
     * Clip-space corners ordered for GL_TRIANGLE_STRIP: (BR, TR, BL) and (TR, BL, TL) form the two
     * triangles covering the square from -1 to 1. Three floats per vertex, 12 in all, uploaded as
     * 48 bytes in bindData().
     */
    private float[] vertexes = new float[]{
            1.0f, -1.0f, 0.0f,     // Bottom Right
            1.0f, 1.0f, 0.0f,      // Top Right
            -1.0f, -1.0f, 0.0f,    // Bottom Left
            -1.0f, 1.0f, 0.0f        // Top Left
    };
    /**
     * Eight entries match the upper bound the constructor enforces and the eight aTextCoord
     * attributes in the vertex shader; only the first getQuadTextureCount() entries are generated
     * and used.
     */
    private int[] textCoordBuffers = new int[8];
    protected List<GLQuadTexture> quadTextureList = new ArrayList<>();
    /**
     * vertexBufferLocation receives the quad positions; vertexArrayLocation is generated and bound
     * but receives no data here.
     */
    private int vertexArrayLocation, vertexBufferLocation;
    private FloatBuffer vertexesBufferData = BufferUtils.newFloatBuffer(vertexes.length);
    /**
     * Set by setNeedUpdateVertexes() and cleared in bindData(); bindData() uploads the vertexes
     * whatever its value.
     */
    private boolean needUpdateVertexes = true;

    public GLQuadInstruction(GLView.GLExecutor glExecutor) {
        super(glExecutor);
        // The count must lie in 0..8 because textCoordBuffers and the shader's attribute branches
        // stop at eight. The call runs during construction, so an override must not rely on
        // subclass fields that are not yet initialized.
        if (getQuadTextureCount() < 0 || getQuadTextureCount() > 8) {
            throw new RuntimeException("Some Crazy exception bitch!!!");
        }
        // The list starts empty, so this appends one GLQuadTexture per slot; with the default
        // count of 1 the list holds one slot.
        fixTexturesArray(getQuadTextureCount());
    }

    private void fixTexturesArray(int count) {
        // Appends fresh slots, each already marked as needing an upload, until the size equals
        // count.
        if (count > quadTextureList.size()) {
            while (count - quadTextureList.size() > 0) {
                GLQuadTexture texture = new GLQuadTexture();
                quadTextureList.add(texture);
            }
        } else if (count < quadTextureList.size()) {
            List<GLQuadTexture> subList = quadTextureList.subList(count, quadTextureList.size() - count);
            quadTextureList.removeAll(subList);
        }
    }

    public float[] getVertexes() {
        return this.vertexes;
    }

    /**
     * Callers fill the returned slot with setTexture() before drawing, since draw() skips the
     * frame while any slot's texture is null. An index outside the list throws
     * IndexOutOfBoundsException.
     */
    public GLQuadTexture quadTextureAtIndex(int i) {
        return quadTextureList.get(i);
    }

    public void clear() {
        clearWithColor(Color.BLACK);
    }

    public void clearWithColor(Color color) {
        GLES20.glClearColor(color.r, color.g, color.b, color.a);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public Map<String, String> getUserDefinedMacroses() {
        // The shared map is emptied first so only the current count is defined; createProgram()
        // turns this entry into "#define QUAD_TEXTURE_COUNT 1" for the default count.
        userDefinedMacroses.clear();
        userDefinedMacroses.put("QUAD_TEXTURE_COUNT", "" + getQuadTextureCount());
        return userDefinedMacroses;
    }

    @Override
    public void createBuffers() {
        int[] buffers = new int[1];
        GLES20.glGenBuffers(1, buffers, 0);
        vertexArrayLocation = buffers[0];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexArrayLocation);

        GLES20.glGenBuffers(1, buffers, 0);
        vertexBufferLocation = buffers[0];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferLocation);

        // Attribute 0 (the ATTRIB_POSITION ordinal) reads three tightly packed floats per vertex
        // from the buffer bound just before.
        GLES20.glEnableVertexAttribArray(QuadInstruction.ATTRIB_POSITION.ordinal());
        GLES20.glVertexAttribPointer(QuadInstruction.ATTRIB_POSITION.ordinal(), 3, GLES20.GL_FLOAT, false, 0, 0);

        // Slot i's buffer feeds attribute 1 + i with two floats per vertex; for slot 2 that is
        // attribute 3, which bindShaderAttributesLocationsToProgram ties to "aTextCoord2".
        GLES20.glGenBuffers(getQuadTextureCount(), textCoordBuffers, 0);
        for (int i = 0; i < getQuadTextureCount(); i++) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, textCoordBuffers[i]);
            GLES20.glEnableVertexAttribArray(QuadInstruction.ATTRIB_TEXTCOORD0.ordinal() + i);
            GLES20.glVertexAttribPointer(QuadInstruction.ATTRIB_TEXTCOORD0.ordinal() + i, 2, GLES20.GL_FLOAT, false, 0, 0);
        }

    }

    @Override
    public void setMaskTexture(GLTexture texture) {
        //nothing to do
    }

    @Override
    protected String getFragmentShader() {
        // Samples only the first slot's texture; the IOS branch is not compiled because the base
        // class header defines ANDROID and not IOS, so the texel is written in rgba order.
        return "uniform sampler2D uTextures[QUAD_TEXTURE_COUNT];\n" +
                "varying mediump vec2 vTextCoords[QUAD_TEXTURE_COUNT];\n" +
                "void main(void) {\n" +
                "#ifdef IOS\n" +
                "    gl_FragColor = texture2D(uTextures[0],vTextCoords[0]).gbar;\n" +
                "#else\n" +
                "    gl_FragColor = texture2D(uTextures[0],vTextCoords[0]).rgba;\n" +
                "#endif\n" +
                "}\n\n";
    }

    @Override
    protected String getVertexShader() {
        // Each #if block tests QUAD_TEXTURE_COUNT, so only aTextCoord0 through aTextCoord(n-1) are
        // declared and copied into vTextCoords; with n = 1 only aTextCoord0 exists. Positions are
        // multiplied by the matrix bindData() loads, which the base constructor sets to identity.
        return "attribute mediump vec4 aPosition;\n"
                + "#if QUAD_TEXTURE_COUNT >= 1\n"
                + "attribute vec2 aTextCoord0;\n"
                + "#endif\n"
                + "#if QUAD_TEXTURE_COUNT >= 2\n"
                + "attribute vec2 aTextCoord1;\n"
                + "#endif\n"
                + "#if QUAD_TEXTURE_COUNT >= 3\n"
                + "attribute vec2 aTextCoord2;\n"
                + "#endif\n"
                + "#if QUAD_TEXTURE_COUNT >= 4\n"
                + "attribute vec2 aTextCoord3;\n"
                + "#endif\n"
                + "#if QUAD_TEXTURE_COUNT >= 5\n"
                + "attribute vec2 aTextCoord4;\n"
                + "#endif\n"
                + "#if QUAD_TEXTURE_COUNT >= 6\n"
                + "attribute vec2 aTextCoord5;\n"
                + "#endif\n"
                + "#if QUAD_TEXTURE_COUNT >= 7\n"
                + "attribute vec2 aTextCoord6;\n"
                + "#endif\n"
                + "#if QUAD_TEXTURE_COUNT >= 8\n"
                + "attribute vec2 aTextCoord7;\n"
                + "#endif\n"
                + "varying mediump vec2 vTextCoords[QUAD_TEXTURE_COUNT];\n"
                + "uniform mediump mat4 uModelViewProjectionMatrix;\n"
                + "\n"
                + "void main(void) {\n"
                + "#if QUAD_TEXTURE_COUNT >= 1\n"
                + "    vTextCoords[0] = aTextCoord0;\n"
                + "#endif\n"
                + "#if QUAD_TEXTURE_COUNT >= 2\n"
                + "    vTextCoords[1] = aTextCoord1;\n"
                + "#endif\n"
                + "#if QUAD_TEXTURE_COUNT >= 3\n"
                + "    vTextCoords[2] = aTextCoord2;\n"
                + "#endif\n"
                + "#if QUAD_TEXTURE_COUNT >= 4\n"
                + "    vTextCoords[3] = aTextCoord3;\n"
                + "#endif\n"
                + "#if QUAD_TEXTURE_COUNT >= 5\n"
                + "    vTextCoords[4] = aTextCoord4;\n"
                + "#endif\n"
                + "#if QUAD_TEXTURE_COUNT >= 6\n"
                + "    vTextCoords[5] = aTextCoord5;\n"
                + "#endif\n"
                + "#if QUAD_TEXTURE_COUNT >= 7\n"
                + "    vTextCoords[6] = aTextCoord6;\n"
                + "#endif\n"
                + "#if QUAD_TEXTURE_COUNT >= 8\n"
                + "    vTextCoords[7] = aTextCoord7;\n"
                + "#endif\n"
                + "    gl_Position = uModelViewProjectionMatrix * aPosition;\n"
                + "}\n";
    }

    @Override
    public void deleteBuffers() {
        // Releases the per-slot coordinate buffers; the base unload() calls this before deleting
        // the program.
        GLES20.glDeleteBuffers(getQuadTextureCount(), textCoordBuffers, 0);
    }

    /**
     * This count sizes the shader macro, the buffer generation, the attribute bindings and the
     * slot list, so it should stay constant for the object's lifetime.
     */
    protected int getQuadTextureCount() {
        return 1;
    }

    public void resetTexCoords() {
        for (GLQuadTexture quadTexture : quadTextureList) {
            // Writes ones into indices 0, 1, 2 and 5 and zeros into the rest, matching the
            // default coordinate layout.
            quadTexture.texCoords[0] = 1.0f;
            quadTexture.texCoords[1] = 1.0f;
            quadTexture.texCoords[2] = 1.0f;
            quadTexture.texCoords[3] = 0.0f;
            quadTexture.texCoords[4] = 0.0f;
            quadTexture.texCoords[5] = 1.0f;
            quadTexture.texCoords[6] = 0.0f;
            quadTexture.texCoords[7] = 0.0f;
            quadTexture.setNeedsUpdate();
        }
    }

    /**
     * Uploads everything the draw needs on each call: 48 bytes of positions, then 32 bytes of
     * coordinates per slot. Attribute pointers are re-set because glVertexAttribPointer captures
     * whichever buffer is bound to GL_ARRAY_BUFFER at the time of the call.
     */
    public void bindData() {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexArrayLocation);

        needUpdateVertexes = false;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferLocation);
        // clear() resets position and limit so put() refills from index 0, and position(0) rewinds
        // so glBufferData reads all 12 floats.
        vertexesBufferData.clear();
        vertexesBufferData.put(vertexes);
        vertexesBufferData.position(0);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertexes.length * 4, vertexesBufferData, GLES20.GL_STATIC_DRAW);
        GLES20.glEnableVertexAttribArray(QuadInstruction.ATTRIB_POSITION.ordinal());
        GLES20.glVertexAttribPointer(QuadInstruction.ATTRIB_POSITION.ordinal(), 3,
                GLES20.GL_FLOAT, false, 0, 0);

        //binding texCoord buffers execution won't affect in case there are no related attribute locations
        for (int i = 0; i < getQuadTextureCount(); i++) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, textCoordBuffers[i]);
            GLES20.glEnableVertexAttribArray(
                    QuadInstruction.ATTRIB_TEXTCOORD0.ordinal() + i);
            GLES20.glVertexAttribPointer(
                    QuadInstruction.ATTRIB_TEXTCOORD0.ordinal() + i, 2, GLES20.GL_FLOAT,
                    false, 0, 0);
        }


        // Slot i is bound to texture unit GL_TEXTURE0 + i and texturesSlots[i] = i, so sampler i
        // reads unit i; with two slots the uniform receives {0, 1}.
        int[] texturesSlots = new int[quadTextureList.size()];
        for (int i = 0; i < quadTextureList.size(); i++) {
            GLQuadTexture glQuadTexture = quadTextureList.get(i);
            texturesSlots[i] = i;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            if (glQuadTexture.texture != null) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glQuadTexture.texture.textureLocation);
            } else {
                Debug.Error("Trying to bind texture that is null.");
            }
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, textCoordBuffers[i]);//starts with 0
            // GL_DYNAMIC_DRAW suits coordinates that may change between draws; the slot's dirty
            // flag is cleared after the upload.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, glQuadTexture.coordinateLength() * 4,
                    glQuadTexture.getUpdatedTexCoordBufferData(), GLES20.GL_DYNAMIC_DRAW);
            glQuadTexture.setUpdated();
        }

        GLES20.glUseProgram(program);
        GLES20.glUniform1iv(GLES20.glGetUniformLocation(program, "uTextures"), quadTextureList.size(), texturesSlots, 0);

        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uModelViewProjectionMatrix"), 1, false, modelViewPorjectionMatrix.getValues(), 0);
        Debug.GLError("instrcution bind");
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    private void removeTextures() {
        for (GLQuadTexture quadTexture : quadTextureList) {
            if (quadTexture.texture != null) {
                quadTexture.setTexture(null);
            }
        }
    }

    /**
     * createProgram() calls this after attaching the shaders and before linking, since attribute
     * location bindings take effect only at link time.
     */
    @Override
    public void bindShaderAttributesLocationsToProgram(int program) {
        Debug.GLError("Bind start");
        GLES20.glBindAttribLocation(program, QuadInstruction.ATTRIB_POSITION.ordinal(), "aPosition");

        //binding texCoord buffers execution won't affect in case there are no related attribute locations
        for (int i = 0; i < getQuadTextureCount(); i++) {
            String attribName = "aTextCoord" + i;
            GLES20.glBindAttribLocation(program, QuadInstruction.ATTRIB_TEXTCOORD0.ordinal() + i, attribName);
        }
        Debug.GLError("Bind attrivutes");
    }

    public void setNeedUpdateVertexes() {
        this.needUpdateVertexes = true;
    }

    /**
     * Rebuilds the program and buffers in the current context, then marks the vertices and every
     * slot dirty.
     */
    protected void reloadProgram() {
        unload();
        load();
        setNeedsUpdateAll();
        Debug.GLError("Reload program");
    }

    public void setNeedsUpdateAll() {
        setNeedUpdateVertexes();
        for (GLQuadTexture quadTexture : quadTextureList) {
            quadTexture.setNeedsUpdate();
        }
    }

    @Override
    public void load() {
        super.load();
        reloadProgram = false;
    }

    @Override
    public void draw(boolean clear, Color clearColor) {
        // True when the current EGL context differs from the recorded one, meaning the GL names
        // held here belong to another context and must be recreated.
        boolean needReload = updateContext();
        //check textures
        for (GLQuadTexture quadTexture : quadTextureList) {
            if (quadTexture.texture == null) return;
        }
        // A fresh load already compiles for the current context, so pending reload requests are
        // dropped.
        if (!isLoaded()) {
            load();
            reloadProgram = false;
            needReload = false;
        }
        if (reloadProgram || needReload) {
            reloadProgram = false;
            reloadProgram();
        }
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA composites colors whose RGB is already multiplied by
        // alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        if (glBlendEnabled) {
            GLES20.glEnable(GLES20.GL_BLEND);
        } else {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        if (clear) {
            this.clearWithColor(clearColor);
        }
        GLES20.glUseProgram(program);

        bindData();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        Debug.GLError("Instruciton draw");
    }

    /**
     * One texture slot: the bound GLTexture, eight coordinate floats (u,v for each vertex in the
     * order of vertexes), a reusable upload buffer and a dirty flag.
     */
    public static class GLQuadTexture {
        GLTexture texture;
        /**
         * Pairs with vertexes as BR (1,1), TR (1,0), BL (0,1), TL (0,0), so v is 1 along the
         * bottom edge and 0 along the top.
         */
        float[] texCoords = new float[]{
                1.0f, 1.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                0.0f, 0.0f
        };
        private FloatBuffer texCoordBufferData = BufferUtils.newFloatBuffer(texCoords.length);
        private boolean needsUpdate;

        public GLQuadTexture() {
            setNeedsUpdate();
        }

        public GLTexture getTexture() {
            return texture;
        }

        /**
         * Null is ignored and setting the same texture again does nothing, so only a change to a
         * different non-null texture marks the slot dirty.
         */
        public void setTexture(GLTexture texture) {
            if (this.texture != texture && texture != null) {
                this.texture = texture;
                setNeedsUpdate();
            }
        }

        @SuppressWarnings("unused")
        public void setNeedsUpdate() {
            this.needsUpdate = true;
        }

        public void setUpdated() {
            this.needsUpdate = false;
        }

        @SuppressWarnings("unused")
        public boolean isNeedsUpdate() {
            return this.needsUpdate;
        }

        public int coordinateLength() {
            return 8;
        }

        @SuppressWarnings("unused")
        public float[] getTexCoords() {
            // Returns the live array; edits made through it are what the next bindData() uploads.
            return texCoords;
        }

        /**
         * Refills the shared buffer from texCoords and rewinds it; the same buffer is returned
         * each time, so its contents hold only until the next call.
         */
        public FloatBuffer getUpdatedTexCoordBufferData() {
            texCoordBufferData.clear();
            texCoordBufferData.put(texCoords);
            texCoordBufferData.position(0);
            return texCoordBufferData;
        }

        /**
         * Ordinals are the attribute locations: position is 0 and slot i's coordinates are 1 + i,
         * so reordering constants changes the locations bound to the shader. NUM_ATTRIBUTES,
         * ordinal 9, equals the count of constants above it.
         */
        enum QuadInstruction {
            ATTRIB_POSITION,
            ATTRIB_TEXTCOORD0,
            ATTRIB_TEXTCOORD1,
            ATTRIB_TEXTCOORD2,
            ATTRIB_TEXTCOORD3,
            ATTRIB_TEXTCOORD4,
            ATTRIB_TEXTCOORD5,
            ATTRIB_TEXTCOORD6,
            ATTRIB_TEXTCOORD7,
            NUM_ATTRIBUTES
        }
    }
}
