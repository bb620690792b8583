/*
 * Wraps an OpenGL ES 2.0 2D texture whose width, height and channel count come from the Image
 * base. Each constructor generates and binds a texture name, sets filtering and clamping, adds the
 * texture's byte size to the memory tally and uploads the pixels, either from an ImageData bitmap
 * or from a raw ByteBuffer. Construction therefore issues GL calls directly and needs a current GL
 * context on the calling thread. updateSubRegion later overwrites a rectangle from another
 * ImageData. free queues deletion of the texture name on the GLExecutor and removes the byte size
 * from the tally.
 */
package com.renlenex.effects.cache;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.renlenex.effects.renderer.GLView.GLExecutor;
import com.renlenex.effects.utils.Debug;

import java.nio.ByteBuffer;

import static android.opengl.GLES20.*;

public class GLTexture extends Image {

    /**
     * GL texture name from glGenTextures, read by bind, updateSubRegion and the deletion task
     * queued in free.
     */
    public int textureLocation;
    /**
     * Used only by free, to run the glDeleteTextures call.
     */
    private GLExecutor glExecutor;

    public GLTexture(GLExecutor glExecutor, ImageData imageData) {
        this.glExecutor = glExecutor;
        create(imageData);
    }

    public GLTexture(GLExecutor glExecutor, int width, int height) {
        this(glExecutor, width, height, false);
    }

    public GLTexture(GLExecutor glExecutor, int width, int height, boolean isMask) {
        this(glExecutor, width, height, isMask, null);
    }

    public GLTexture(GLExecutor glExecutor, int width, int height, boolean isMask, ByteBuffer buffer) {
        this.glExecutor = glExecutor;
        // Masks get one byte per pixel and everything else four; for example, 100x50 gives 5000
        // bytes as a mask and 20000 as RGBA.
        create(width, height, isMask ? 1:4, buffer);
    }

    private static void defaultTexParameter(int filter) {
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, filter);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, filter);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        // Alignment 1 lets one-channel rows whose width is not a multiple of four be read without
        // row padding.
        glPixelStorei(GL_UNPACK_ALIGNMENT, 1);
        Debug.GLError("defaultTexParameter");
    }

    protected void create(int width, int height, int channels, ByteBuffer buffer) {
        super.create(width, height, channels);
        genTexture();
        bind();
        // Masks use linear filtering and GL_ALPHA, colour textures use nearest filtering and
        // GL_RGBA; format and internal format are the same value, as ES 2.0 requires.
        defaultTexParameter(channels == 1 ?GL_LINEAR :GL_NEAREST);
        int cf = channels == 1 ? GL_ALPHA :GL_RGBA;
        addSelfMemorySize(getSizeInBytes());
        // With a null buffer GL allocates the storage and leaves its contents undefined.
        glTexImage2D(GL_TEXTURE_2D, 0, cf, width, height, 0, cf, GL_UNSIGNED_BYTE,buffer);
    }

    protected void create(ImageData imageData) {
        // The channel count comes from the bitmap config: ALPHA_8 means one channel, any other
        // config four.
        super.create(imageData.getWidth(), imageData.getHeight(), imageData.getConfig()==Bitmap.Config.ALPHA_8?1:4);
        genTexture();
        bind();
        defaultTexParameter(imageData.getChannels() == 1?GL_LINEAR:GL_NEAREST);
        addSelfMemorySize(getSizeInBytes());
        // GLUtils.texImage2D takes format and type from the bitmap itself.
        GLUtils.texImage2D(GL_TEXTURE_2D, 0, imageData.getBitmap(), 0);

    }

    @Override
    public DataType getDataType() {
        return DataType.GL;
    }

    public boolean updateSubRegion(int x, int y, ImageData rhs) {
        Debug.GLError("GLTexture,ImageData updateSubRegion start ");
        // Texture unit 0 is made active and this texture bound before uploading, replacing
        // whatever was bound there.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureLocation);
        int cf = GL_RGBA;
        if (getChannels()==1) {
            cf = GL_ALPHA;
            // For one-channel textures the source is converted to a byte buffer first, so the
            // branch below uploads it raw as GL_ALPHA.
            rhs.castToType(DataType.BUF);
        }
        if (rhs.getDataType()==DataType.BUF){
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, x, y, rhs.getWidth(), rhs.getHeight(), cf, GLES20.GL_UNSIGNED_BYTE, rhs.getByteBuffer());
        }else {
            // Sources of type RS are copied into a temporary bitmap of the same size and config,
            // uploaded and then recycled; the tally is raised by this texture's size only while
            // that copy exists.
            if (rhs.getDataType()==DataType.RS) {
                addSelfMemorySize(getSizeInBytes());
                Bitmap bitmap = Bitmap.createBitmap(rhs.getWidth(), rhs.getHeight(), rhs.getConfig());
                rhs.copyTo(bitmap);
                GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, x, y, bitmap, cf, GLES20.GL_UNSIGNED_BYTE);
                bitmap.recycle();
                freeSelfMemorySize(getSizeInBytes());
            }
            if (rhs.getDataType()== DataType.BMP) {
                GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0,
                        x, y, rhs.getBitmap(), cf, GLES20.GL_UNSIGNED_BYTE);
            }
        }
        Debug.GLError("Gltexture, imageData update sub region stop");
        // Returns true when glGetError reports no pending error.
        return (glGetError()==0)?true:false;
    }

    private void genTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        Debug.GLError("genTexture");
        textureLocation = textures[0];
        Debug.Warning("Generated texture = " + textureLocation);
    }

    public void bind() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureLocation);
        Debug.GLError("bind");
    }

    public int getTextureLocation() {
        return textureLocation;
    }

    @Override
    public boolean isAsyncFree() {
        return true;
    }

    @Override
    protected boolean free() {
        // When the executor is null or disposed no deletion task is queued; the byte count is
        // released in either case.
        if (glExecutor != null && !glExecutor.isDisposed()) {
            glExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    int[] textures = {textureLocation};
                    GLES20.glDeleteTextures(1, textures, 0);
                }
            });
        }
        freeSelfMemorySize(getSizeInBytes());
        Debug.GLError("free gltexture");
        return  true;
    }

}
