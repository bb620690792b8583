// Stand-in for the Android support RenderScript library (android.support.v8.renderscript): not
// served, and there is no RenderScript runtime here. Only the members the app calls are written.

package android.support.v8.renderscript;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Memory of getType().getCount() cells of the type's element, held here in a Java byte array in
 * native byte order. Usage flags are accepted and ignored.
 */
public class Allocation extends BaseObj {
    /** The type. */
    public Type a;
    private final byte[] mData;

    Allocation(RenderScript rs, Type type) {
        super(rs);
        a = type;
        mData = new byte[type.g * type.h.a];
    }

    private ByteBuffer buffer() {
        return ByteBuffer.wrap(mData).order(ByteOrder.nativeOrder());
    }

    public Type getType() {
        return a;
    }

    /** createTyped */
    public static Allocation a(RenderScript rs, Type type) {
        return new Allocation(rs, type);
    }

    public static Allocation a(RenderScript rs, Type type, int usage) {
        return new Allocation(rs, type);
    }

    /** createSized: a 1D allocation of count cells. */
    public static Allocation a(RenderScript rs, Element element, int count) {
        return new Allocation(rs, new Type(rs, element, count, 0));
    }

    public static Allocation a(RenderScript rs, Element element, int count, int usage) {
        return a(rs, element, count);
    }

    public static Allocation a(RenderScript rs, Bitmap bitmap) {
        return createFromBitmap(rs, bitmap);
    }

    /** A W x H allocation of RGBA_8888 or A_8 pixels holding a copy of the bitmap. */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        Element element;
        if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            element = Element.f(rs);
        } else if (bitmap.getConfig() == Bitmap.Config.ALPHA_8) {
            element = Element.e(rs);
        } else {
            // Any other config throws here, whereas the library also accepts RGB_565 and ARGB_4444
            // bitmaps.
            throw new RSIllegalArgumentException("Unsupported bitmap config: " + bitmap.getConfig());
        }
        Allocation allocation = new Allocation(rs, new Type(rs, element, bitmap.getWidth(), bitmap.getHeight()));
        allocation.a(bitmap);
        return allocation;
    }

    /** copyFrom(Bitmap) */
    public void a(Bitmap bitmap) {
        bitmap.copyPixelsToBuffer(buffer());
    }

    /** copyTo(Bitmap) */
    public void b(Bitmap bitmap) {
        bitmap.copyPixelsFromBuffer(buffer());
    }

    /** copyFrom(Allocation) */
    public void a(Allocation from) {
        // The types are not compared here, whereas the library throws RSIllegalArgumentException
        // when they differ; a source with fewer bytes makes arraycopy throw
        // IndexOutOfBoundsException instead.
        System.arraycopy(from.mData, 0, mData, 0, mData.length);
    }

    /** copyFrom(int[]) */
    public void a(int[] values) {
        buffer().asIntBuffer().put(values);
    }

    /** copyFrom(float[]) */
    public void a(float[] values) {
        buffer().asFloatBuffer().put(values);
    }

    /** copyTo(float[]) */
    public void b(float[] values) {
        buffer().asFloatBuffer().get(values);
    }

    /** validate(): nothing is ever torn down here. */
    public void b() {
    }

    /** copyFromUnchecked: the app passes only byte arrays. */
    public void a(Object array, Element.DataType type, int length) {
        buffer().put((byte[]) array, 0, length);
    }

    /** copy2DRangeFrom(0, 0, width, height, source, 0, 0): rows are copied one by one. */
    public void a(int width, int height, Allocation source) {
        int cell = a.h.a;
        for (int y = 0; y < height; y++) {
            System.arraycopy(source.mData, y * source.a.a * cell, mData, y * a.a * cell, width * cell);
        }
    }

    /** setFromFieldPacker(xoff, fp): the packed bytes go from cell xoff on. */
    public void a(int xoff, FieldPacker fp) {
        System.arraycopy(fp.mData, 0, mData, xoff * a.h.a, fp.mData.length);
    }

    /** setFromFieldPacker(xoff, component, fp): into one field of the struct at cell xoff. */
    public void a(int xoff, int component, FieldPacker fp) {
        System.arraycopy(fp.mData, 0, mData, xoff * a.h.a + a.h.offsetOf(component), fp.mData.length);
    }
}
