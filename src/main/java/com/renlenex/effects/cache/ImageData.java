package com.renlenex.effects.cache;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.os.Build;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RSIllegalArgumentException;
import android.support.v8.renderscript.RSInvalidStateException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.q_2;
import android.support.v8.renderscript.r;

import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.utils.Debug;

import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * Represents  an image in  pixel format.
 * This class is useful for reusing {@link Bitmap}, {@link ByteBuffer} or {@link Allocation}
 * object.
 */

public final class ImageData extends Image {
    private RenderScript renderScript;
    private Bitmap bitmap;
    private Allocation allocation;
    private ByteBuffer byteBuffer;

    /**
     * Initialize image data with size parameters.
     */
    public ImageData(int width, int height, int channels, DataType type) {
        if (type == DataType.GL)
            throw new UnsupportedOperationException("cant create ImageData with GL type");

        if (type == DataType.RS)
            throw new UnsupportedOperationException("cant create ImageData with RS type without render script object");

        create(width, height, channels, type);
    }

    private void create(int width, int height, int channels, DataType type) {
        this.type = type;
        create(width, height, channels);
    }

    private DataType type;

    /**
     * Initialize image data wrapping the given bitmap.
     */
    public ImageData(Bitmap bitmap) {
        this.type = DataType.BMP;
        this.bitmap = bitmap;
        create(
                bitmap.getWidth(),
                bitmap.getHeight(),
                (bitmap.getConfig() == Config.ALPHA_8) ? 1 : 4
        );
        addSelfMemorySize(getSizeInBytes());
    }

    /**
     * Initialize image data wrapping the given byteBuffer.
     */
    public ImageData(ByteBuffer byteBuffer, int width, int height, int channels) {
        this.type = DataType.BUF;
        this.byteBuffer = byteBuffer;
        this.byteBuffer.clear();
        create(width, height, channels);
        addSelfMemorySize(getSizeInBytes());
    }

    /**
     * Initialize image data wrapping the given allocation.
     */
    public ImageData(Allocation allocation, RenderScript renderScript) {
        this.type = DataType.RS;
        this.renderScript = renderScript;
        this.allocation = allocation;
        create(
                allocation.a.a,
                allocation.a.b,
                getAllocationChannels(allocation)
        );
        addSelfMemorySize(getSizeInBytes());
    }

    /**
     * Initialize image data with size parameters for not GL specific.
     */
    public ImageData(int width, int height, int channels, DataType type, RenderScript renderScript) {
        if (type == DataType.GL)
            throw new UnsupportedOperationException("cant create ImageData with GL type");

        this.renderScript = renderScript;
        create(width, height, channels, type);
    }

    public final boolean canConvert(DataType dataType) {
        return dataType != DataType.GL;
    }

    @Override
    public final DataType getDataType() {
        return type;
    }

    private int getAllocationChannels(Allocation allocation) {
        int channels;

        if (allocation.a.h.e == Element.DataKind.PIXEL_A)
            channels = 1;

        else if (allocation.a.h.e == Element.DataKind.PIXEL_RGBA)
            channels = 4;

        else
            throw new RuntimeException("unsupported allocation element type: " + allocation.a.h.e);
        return channels;
    }

    private Allocation createAllocation(RenderScript renderScript) {
        Element element = (getConfig() == Config.ALPHA_8)
                ? Element.e(renderScript)
                : Element.f(renderScript);
        Allocation allocation = Allocation.a(
                renderScript, new r(renderScript, element)
                        .a(getWidth())
                        .b(getHeight())
                        .a()
        );
        if (allocation.a.h.e == Element.DataKind.PIXEL_A && getChannels() != 1)
            throw new RuntimeException("Undefined error");
        return allocation;
    }

    /**
     * Cast image data in specified data type. If for example you will cast from RenderScript allocation
     * data into Bitmap it will automatically copy data from RS to Bitmap and destroy allocation.
     *
     * @param dataType -type, to which need to cast
     */

    public final void castToType(DataType dataType) {
        if (!canConvert(dataType))
            throw new UnsupportedOperationException("cant cast ImageData into GLTexture");

        if (isNull()) {
            addSelfMemorySize(getSizeInBytes());

            switch (dataType) {
                case BUF:
                    // A BUF cast from an empty image allocates a native buffer of
                    // getSizeInBytes(), so the buffer holds width * height * channels bytes, e.g.
                    // 100x50x4 gives 20000.
                    byteBuffer = EffectsWrapper.allocNativeBuffer(getSizeInBytes());
                    break;
                case BMP:
                    bitmap = Bitmap.createBitmap(getWidth(), getHeight(), getConfig());
                    break;
                case RS:
                    allocation = createAllocation(renderScript);
                    // Waits for the RenderScript context to finish queued work before the new
                    // allocation is handed out.
                    renderScript.c();
                    break;
            }
        } else {

            // Casting to the current type is a no-op, so repeated getters do not copy again.
            if (dataType == getDataType()) return;

            if (getDataType() == DataType.BMP && dataType == DataType.RS) {
                addSelfMemorySize(getSizeInBytes());
                allocation = createAllocation(renderScript);
                // The bitmap is copied into the allocation but kept, so RS images may hold both;
                // copyFrom and scaleTo rely on that pairing.
                allocation.a(bitmap);
                renderScript.c();
            } else if (getDataType() == DataType.BMP && dataType == DataType.BUF) {
                addSelfMemorySize(getSizeInBytes());
                byteBuffer = EffectsWrapper.allocNativeBuffer(getSizeInBytes());
                copyBitmapToBuffer(bitmap, byteBuffer);
                byteBuffer.clear();
                // The bitmap is released only after its pixels are in the buffer, and its memory
                // is subtracted once the buffer was counted above.
                bitmap.recycle();
                freeSelfMemorySize(getSizeInBytes());
                bitmap = null;
            } else if (getDataType() == DataType.RS && dataType == DataType.BMP) {
                // A bitmap left from an earlier BMP-to-RS cast is reused instead of allocating a
                // second one.
                if (bitmap == null) {
                    addSelfMemorySize(getSizeInBytes());
                    bitmap = Bitmap.createBitmap(getWidth(), getHeight(), getConfig());
                }
                allocation.b(bitmap);
                // The allocation is destroyed after its data reaches the bitmap, and the
                // renderScript reference is dropped so a later RS cast must receive a context
                // again.
                allocation.destroy();
                renderScript.c();
                freeSelfMemorySize(getSizeInBytes());
                allocation = null;
                renderScript = null;
            } else if (getDataType() == DataType.RS && dataType == DataType.BUF) {
                // RS to BUF goes through BMP, since only bitmap-to-buffer and allocation-to-bitmap
                // copies exist.
                castToType(DataType.BMP);
                castToType(DataType.BUF);
            } else if (getDataType() == DataType.BUF && dataType == DataType.BMP) {
                addSelfMemorySize(getSizeInBytes());
                bitmap = Bitmap.createBitmap(getWidth(), getHeight(), getConfig());
                // The buffer position is reset so the copy reads from the first byte.
                byteBuffer.clear();
                copyBufferToBitmap(byteBuffer, bitmap);
                EffectsWrapper.freeNativeBuffer(byteBuffer);
                freeSelfMemorySize(getSizeInBytes());
                byteBuffer = null;
            } else {
                // The only remaining pair is BUF to RS, which also goes through BMP.
                castToType(DataType.BMP);
                castToType(DataType.RS);
            }
        }
        // The type changes only after the data is in the new form; if any step throws, the old
        // type stays.
        type = dataType;
    }

    /**
     * Return data as a byte buffer. If previous data was in bitmap or allocation it will be converted
     * to the buffer and return it. It`s using first time can be slow, because when you do not use
     * buffers previous it does not allocate space for byteBuffer filed.
     *
     * @return byteBuffer that presents the data
     */

    public final ByteBuffer getByteBuffer() {
        castToType(DataType.BUF);
        // Callers always receive the buffer with position 0 and limit at capacity.
        byteBuffer.clear();
        return byteBuffer;
    }

    /**
     * Return data as a renderScript allocation. If previous data was in buffer or bitmap it will be
     * converted to the allocation and return it. It`s using first time can be slow, because when
     * you do not use allocation previous it does not allocate space for allocation field.
     *
     * @param renderScript - script, in order to which data converts to allocation
     * @return data that presents the data
     */

    public final Allocation getAllocation(RenderScript renderScript) {
        if (renderScript == null)
            throw new RuntimeException("Null pointer passed in place of renderscript");

        // An allocation belongs to one RenderScript context, so a different context forces the
        // data back into a bitmap before a new allocation is made.
        if (this.renderScript != null && renderScript != this.renderScript)
            castToType(DataType.BMP);

        this.renderScript = renderScript;

        castToType(DataType.RS);

        return allocation;
    }

    /**
     * Return data as a bitmap. Bitmap data will be kept in bitmap field, so it`s using first time
     * can be slow when you do not use bitmap previous it does not allocate space for bitmap field.
     *
     * @return data that presents the data
     */

    public final Bitmap getBitmap() {
        castToType(DataType.BMP);
        return bitmap;
    }

    /**
     * @return true if data does not contain memory allocations that must be freed
     */

    public final boolean isNull() {
        // An image built from size parameters holds no storage until its first cast or copy.
        return bitmap == null && byteBuffer == null && allocation == null;
    }

    private boolean isValidSize(int witdh, int height, int channels) {
        return getWidth() == witdh
                && getHeight() == height
                && getChannels() == channels;
    }

    private void checkSize(int width, int height, int channels) {
        if (!isValidSize(width, height, channels))
            throw new RuntimeException(String.format(Locale.US,
                    "improper sizes. my: %dx%dx%d | your: %dx%dx%d",
                    this.getWidth(), this.getHeight(), this.getChannels(),
                    width, height, channels));
    }

    private void checkSize(int length) {
        // Buffers are checked by total byte count only, so a buffer with a different width and
        // height but the same byte count passes.
        if (getSizeInBytes() != length)
            throw new RuntimeException(String.format(Locale.US,
                    "improper sizing. my length: %d | your length: %d",
                    this.getSizeInBytes(), length));
    }


    /**
     * Copy data from provided one. Deep copy of provided data.
     * When from.isNull() == true nothing happens.
     *
     * @param from data that will be copied
     */
    public final void copyFrom(ImageData from) {
        if (!canConvert(from.getDataType()))
            throw new RuntimeException("cannot copy from other data type: " + from.getDataType());

        if (from.isNull())
            return;

        switch (from.getDataType()) {
            case BUF:
                // Each branch uses the getter matching the source's own type, so the source is not
                // converted.
                this.copyFrom(from.getByteBuffer());
                break;
            case BMP:
                this.copyFrom(from.getBitmap());
                break;
            default:
                // The source's own context is passed back, so the source keeps its allocation and
                // no cast happens.
                this.copyFrom(from.getAllocation(from.renderScript), from.renderScript);
        }
    }

    /**
     * Copy data from provided bitmap.
     * If current data was in bitmap or RS, new bitmap will created or existing one will reused, if
     * data was in buffer, bitmap informations will copied in buffer.
     *
     * @param bitmap bitmap that will be copied
     */
    public final void copyFrom(Bitmap bitmap) {
        checkSize(
                bitmap.getWidth(),
                bitmap.getHeight(),
                (bitmap.getConfig() == Config.ALPHA_8) ? 1 : 4
        );

        if (getDataType() == DataType.BMP || getDataType() == DataType.RS) {
            if (this.bitmap != null) {
                // Drawing into the existing bitmap reuses its memory; the allocation, if present,
                // is then refreshed from it so both stay equal.
                this.bitmap.eraseColor(0);
                new Canvas(this.bitmap).drawBitmap(bitmap, 0, 0, null);
                if (allocation != null)
                    allocation.a(this.bitmap);
                else type = DataType.BMP;
            } else {
                addSelfMemorySize(getSizeInBytes());
                this.bitmap = bitmap.copy(getConfig(), true);
                if (allocation != null)
                    allocation.a(this.bitmap);
                else type = DataType.BMP;
            }
        } else {
            // For BUF, and for the empty BMP/RS case above this branch, getByteBuffer allocates
            // the buffer before the copy.
            copyBitmapToBuffer(bitmap, getByteBuffer());
            getByteBuffer().clear();
        }
    }

    /**
     * Copy data from provided allocation.
     * If current data was in RS, allocation informations will copied in own allocation, otherwise
     * they will copied in new bitmap or existing one will reused; a buffer is freed first.
     *
     * @param from  allocation that will be copied
     * @param script that supports the allocation
     */
    public final void copyFrom(Allocation from, RenderScript script) {
        checkSize(
                from.a.a,
                from.a.b,
                getAllocationChannels(from)
        );

        if (getDataType() == DataType.RS) {
            // An allocation tied to another context, or a bitmap alongside it, is dropped first so
            // that castToType builds a fresh allocation for the given script.
            if (renderScript != null && renderScript != script || bitmap != null)
                free();

            renderScript = script;
            // After free() the image is empty, so this cast creates a new allocation rather than
            // returning early.
            castToType(DataType.RS);
            allocation.a(from);
            renderScript.c();
        } else {
            if (getDataType() == DataType.BUF) {
                // The buffer is freed so the cast below creates a plain bitmap instead of copying
                // stale buffer data.
                free();
            }
            castToType(DataType.BMP);
            from.b(bitmap);
            script.c();
        }
    }

    /**
     * Copy data from provided byteBuffer.
     * If current data was in bitmap or RS, buffer informations will copied in new bitmap or existing
     * one will reused, if data was in buffer, buffer informations will copied in buffer.
     *
     * @param from byteBuffer that will be copied
     */
    public final void copyFrom(ByteBuffer from) {
        // clear() resets position and limit only, so capacity is compared and the whole buffer is
        // read.
        from.clear();
        this.checkSize(from.capacity());

        // An RS image without a bitmap is emptied and turned into a buffer, so the bytes are
        // copied straight in.
        if (getDataType() == DataType.RS && bitmap == null) {
            free();
            castToType(DataType.BUF);
        } else if (getDataType() == DataType.RS) {
            // When a bitmap exists it receives the data, so the allocation is dropped to stop it
            // holding stale pixels.
            if (allocation != null) {
                allocation.destroy();
                renderScript.c();
                freeSelfMemorySize(getSizeInBytes());
                allocation = null;
            }
            type = DataType.BMP;
        }

        if (getDataType() == DataType.BUF) {
            // put() moves both positions, so both buffers are cleared afterwards for the next
            // reader.
            getByteBuffer().put(from);
            from.clear();
            getByteBuffer().clear();
        } else {
            castToType(DataType.BMP);
            copyBufferToBitmap(from, bitmap);
            from.clear();
        }
    }

    /**
     * Copy data to provided Bitmap
     *
     * @param bitmap bitmap that will be copied
     */

    public final void copyTo(Bitmap bitmap) {
        checkSize(
                bitmap.getWidth(),
                bitmap.getHeight(),
                (bitmap.getConfig() == Config.ALPHA_8) ? 1 : 4
        );

        // Size is checked even for an empty image, but nothing is written to the target then.
        if (isNull())
            return;

        if (getDataType() == DataType.BMP) {
            bitmap.eraseColor(0);
            new Canvas(bitmap).drawBitmap(this.bitmap, 0, 0, null);
        } else if (getDataType() == DataType.BUF) {
            copyBufferToBitmap(byteBuffer, bitmap);
        } else {
            allocation.b(bitmap);
            renderScript.c();
        }
    }

    /**
     * Copy data to provided ByteBuffer
     *
     * @param buffer buffer that data will be copied in
     */

    public final void copyTo(ByteBuffer buffer) {
        buffer.clear();
        checkSize(buffer.capacity());

        if (isNull())
            return;

        if (getDataType() == DataType.BMP || getDataType() == DataType.RS) {
            // RS data is first moved into this image's bitmap, which changes this image's type to
            // BMP.
            castToType(DataType.BMP);
            copyBitmapToBuffer(bitmap, buffer);
        } else {
            buffer.put(getByteBuffer());
            getByteBuffer().clear();
            buffer.clear();
        }
    }

    /**
     * Copy data to provided Allocation
     *
     * @param allocation allocation that will be copied
     */

    public final void copyTo(Allocation allocation, RenderScript renderScript) {
        checkSize(
                allocation.a.a,
                allocation.a.b,
                getAllocationChannels(allocation)
        );

        if (isNull())
            return;

        // An allocation from another context cannot be copied directly, so the data goes through a
        // bitmap first.
        if (this.renderScript != null && this.renderScript != renderScript) {
            castToType(DataType.BMP);
        }

        if (getDataType() == DataType.BMP || getDataType() == DataType.BUF) {
            // A BUF image becomes BMP here because allocations are filled only from bitmaps.
            castToType(DataType.BMP);
            allocation.a(bitmap);
            renderScript.c();
        } else {
            allocation.a(this.allocation);
            renderScript.c();
        }
    }

    /**
     * Copy data to provided ImageData object.
     * If data has different sizing an exception is thrown.
     *
     * @param to that will be copied in it
     */
    public final void copyTo(ImageData to) {
        to.copyFrom(this);
    }

    /**
     * Scale current image data to provided dimension. If provided data has same data type it is
     * scaled directly, otherwise a scaled bitmap is created and its data is passed to provided data.
     *
     * @param to data will be scaled to its dimension
     */

    public final void scaleTo(ImageData to) {
        if (!canConvert(to.getDataType()))
            throw new RuntimeException("cannot copy from other data type: " + to.getDataType());


        if (isNull())
            return;

        if (getDataType() == to.getDataType() && (getDataType() == DataType.BUF
                || getDataType() == DataType.RS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {

            if (getDataType() == DataType.BUF) {
                to.castToType(DataType.BUF);
                EffectsWrapper.resize(
                        getByteBuffer(), getWidth(), getHeight(),
                        to.getByteBuffer(), to.getWidth(), to.getHeight(), 0
                );
            } else if (getDataType() == DataType.RS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                q_2 script = q_2.a(renderScript);
                Allocation input = allocation;
                Element element = input.a.h;
                // the resize script accepts only these element types as input
                if (!element.a(Element.a(script.mRS))) {
                    RenderScript rs = script.mRS;
                    // Elements are created lazily and cached on the RenderScript object so later
                    // checks reuse them.
                    if (rs.y == null) {
                        rs.y = Element.a(rs, Element.DataType.UNSIGNED_8, 2);
                    }
                    if (!element.a(rs.y)) {
                        if (rs.z == null) {
                            rs.z = Element.a(rs, Element.DataType.UNSIGNED_8, 3);
                        }
                        if (!element.a(rs.z) && !element.a(Element.h(rs)) && !element.a(Element.d(rs))) {
                            if (rs.v == null) {
                                rs.v = Element.a(rs, Element.DataType.FLOAT_32, 2);
                            }
                            if (!element.a(rs.v) && !element.a(Element.g(rs))) {
                                if (rs.x == null) {
                                    rs.x = Element.a(rs, Element.DataType.FLOAT_32, 4);
                                }
                                if (!element.a(rs.x)) {
                                    throw new RSIllegalArgumentException("Unsuported element type.");
                                }
                            }
                        }
                    }
                }
                script.a = input;
                script.setVar(0, input);
                Allocation alloc = to.getAllocation(renderScript);
                // The resize kernel cannot write into its own input.
                if (alloc == script.a) {
                    throw new RSIllegalArgumentException("Output cannot be same as Input.");
                }
                script.forEach(0, null, alloc, null, null);
                // The script is destroyed after each use; the context is then waited on before
                // returning.
                script.destroy();
                renderScript.c();
            }

            return;
        }

        castToType(DataType.BMP);

        // The scaled copy is counted against this image until its ownership moves to the target or
        // it is recycled.
        addSelfMemorySize(to.getSizeInBytes());

        // Same-size targets get a plain copy, since createScaledBitmap could return the source
        // bitmap itself.
        Bitmap newBitmap = ((bitmap.getWidth() != to.getWidth() || bitmap.getHeight() != to.getHeight())
                ? Bitmap.createScaledBitmap(bitmap, to.getWidth(), to.getHeight(), true)
                : bitmap.copy(getConfig(), true)
        );

        switch (to.getDataType()) {
            case BUF:
                to.getByteBuffer().clear();
                copyBitmapToBuffer(newBitmap, to.getByteBuffer());
                to.getByteBuffer().clear();
                newBitmap.recycle();
                freeSelfMemorySize(to.getSizeInBytes());
                break;
            case BMP:
                to.free();
                // The target takes ownership of the new bitmap, so the memory count moves from
                // this image to the target.
                to.bitmap = newBitmap;
                freeSelfMemorySize(to.getSizeInBytes());
                to.addSelfMemorySize(to.getSizeInBytes());
                break;
            default: //allocation
                // A target holding both a bitmap and an allocation is filled through copyFrom,
                // which updates both; the temporary bitmap is then released.
                if (to.bitmap != null && to.allocation != null) {
                    to.copyFrom(newBitmap);
                    newBitmap.recycle();
                    freeSelfMemorySize(to.getSizeInBytes());
                } else {
                    // Otherwise the new bitmap is adopted; it feeds the allocation when one
                    // exists, or the target becomes a BMP image.
                    to.bitmap = newBitmap;
                    freeSelfMemorySize(to.getSizeInBytes());
                    to.addSelfMemorySize(to.getSizeInBytes());
                    if (to.allocation != null) {
                        to.allocation.a(to.bitmap);
                        to.renderScript.c();
                    }
                    else to.type = DataType.BMP;
                }
                break;
        }
    }

    /**
     * Frees bounded memory
     *
     * @return true
     */

    @Override
    protected final boolean free() {

        if (allocation != null)
            try {
                allocation.destroy();
                renderScript.c();
            } catch (RSInvalidStateException e) {
                Debug.Warning("trying to destroy already destroyed object: " + toString());
            } finally {
                freeSelfMemorySize(getSizeInBytes());
                allocation = null;
            }
        if (bitmap != null) {
            // Bitmaps may already be recycled elsewhere; recycling twice is avoided.
            if (!bitmap.isRecycled())
                bitmap.recycle();
            freeSelfMemorySize(getSizeInBytes());
            bitmap = null;
        }

        if (byteBuffer != null) {
            // Native buffers come from allocNativeBuffer and must be returned with
            // freeNativeBuffer.
            EffectsWrapper.freeNativeBuffer(byteBuffer);
            freeSelfMemorySize(getSizeInBytes());
            byteBuffer = null;
        }

        return true;
    }

    @Override
    protected final void finalize() throws Throwable {
        // Only a warning is logged; finalization does not release the native memory.
        if (!isDisposed()) {
            Debug.Warning("Not dispose dimagedata finalized");
        }
        super.finalize();
    }

    /**
     * ARGB_8888 bitmaps are filled through native premultiplication, other configs are copied as is.
     */
    private static void copyBufferToBitmap(ByteBuffer buffer, Bitmap bitmap) {
        // ARGB_8888 bitmaps store premultiplied alpha while buffers hold plain values, so the
        // native call converts between them.
        if (bitmap.getConfig().compareTo(Config.ARGB_8888) == 0) {
            EffectsWrapper.premultiplyBufferToBitmap(buffer, bitmap);
        } else {
            buffer.clear();
            bitmap.copyPixelsFromBuffer(buffer);
            buffer.clear();
        }
    }

    private static void copyBitmapToBuffer(Bitmap bitmap, ByteBuffer buffer) {
        if (bitmap.getConfig().compareTo(Config.ARGB_8888) == 0) {
            EffectsWrapper.unpremultiplyBitmapToBuffer(bitmap, buffer);
        } else {
            buffer.clear();
            bitmap.copyPixelsToBuffer(buffer);
            buffer.clear();
        }
    }
}
