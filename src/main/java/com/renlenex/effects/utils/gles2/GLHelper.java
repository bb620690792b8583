/*
 * Static helpers that read a texture's pixels back to the CPU. They attach the texture to one
 * shared framebuffer, call glReadPixels, and can wrap the result in an ARGB_8888 Bitmap.
 */
package com.renlenex.effects.utils.gles2;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.cache.GLTexture;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@SuppressWarnings("unused")
public class GLHelper {

    private static GLFramebuffer framebuffer = new GLFramebuffer(null);

    public static void copyTo(GLTexture destinationTexture, ByteBuffer destination) {
        framebuffer.bind();
        framebuffer.setTargetTexture(destinationTexture);
        GLES20.glViewport(0, 0, destinationTexture.getWidth(), destinationTexture.getHeight());
        // Reads the whole texture at 4 bytes per pixel in RGBA order, so destination must hold at
        // least width*height*4 bytes.
        GLES20.glReadPixels(0, 0, destinationTexture.getWidth(), destinationTexture.getHeight(), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, destination);
        framebuffer.unbind();
    }

    public static Bitmap createBitmap(GLTexture sourceTexture) {
        Bitmap bMap = Bitmap.createBitmap(sourceTexture.getWidth(), sourceTexture.getHeight(), Bitmap.Config.ARGB_8888);

        // For a 100x50 texture this is 100*50*4 = 20000 bytes, the same size as the ARGB_8888
        // bitmap.
        ByteBuffer buf = EffectsWrapper.allocNativeBuffer(sourceTexture.getWidth() * sourceTexture.getHeight() * 4);
        copyTo(sourceTexture, buf);

        ((Buffer) buf).clear();
        // The position was reset just above, so the bitmap is filled from the first byte of the
        // buffer.
        bMap.copyPixelsFromBuffer(buf);
        ((Buffer) buf).clear();
        EffectsWrapper.freeNativeBuffer(buf);

        framebuffer.unbind();
        return bMap;
    }

}
