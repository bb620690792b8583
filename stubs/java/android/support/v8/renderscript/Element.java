// Stand-in for the Android support RenderScript library (android.support.v8.renderscript): not
// served, and there is no RenderScript runtime here. Only the members the app calls are written.

package android.support.v8.renderscript;

/**
 * The type of one cell of an allocation: a scalar or vector of a data type, a pixel, or a struct
 * of sub-elements.
 */
public class Element extends BaseObj {
    /** Size of one cell in bytes. */
    public int a;
    /** Pixel kind, or null for plain data and structs. */
    public DataKind e;
    private DataType mType;
    private int mVectorSize;
    private Element[] mElements;
    private int[] mArraySizes;

    public enum DataType {
        FLOAT_32(4), SIGNED_8(1), SIGNED_32(4), UNSIGNED_8(1), UNSIGNED_32(4);

        final int mSize;

        DataType(int size) {
            mSize = size;
        }
    }

    public enum DataKind {
        PIXEL_A, PIXEL_RGBA
    }

    /**
     * A struct element; each sub-element takes its size times its array size (at least 1).
     */
    public Element(long id, RenderScript rs, Element[] elements, String[] names, int[] arraySizes) {
        super(rs);
        mElements = elements;
        mArraySizes = arraySizes;
        for (int n = 0; n < elements.length; n++) {
            a += elements[n].a * Math.max(arraySizes[n], 1);
        }
    }

    private Element(RenderScript rs, DataType type, DataKind kind, int vectorSize) {
        super(rs);
        mType = type;
        e = kind;
        mVectorSize = vectorSize;
        // A 3-vector is stored like a 4-vector.
        a = type.mSize * (vectorSize == 3 ? 4 : vectorSize);
    }

    /** createVector */
    public static Element a(RenderScript rs, DataType type, int vectorSize) {
        // Any vector size is accepted here, whereas the library throws RSIllegalArgumentException
        // outside 2 to 4; a size of 1 gives a plain scalar cell.
        return new Element(rs, type, null, vectorSize);
    }

    /** createPixel */
    public static Element a(RenderScript rs, DataType type, DataKind kind) {
        // The data type is not checked against the kind here, whereas the library throws
        // RSIllegalArgumentException for pairs it lacks, such as FLOAT_32 pixels.
        return new Element(rs, type, kind, kind == DataKind.PIXEL_A ? 1 : 4);
    }

    /** U8 */
    public static Element a(RenderScript rs) {
        return U8(rs);
    }

    public static Element U8(RenderScript rs) {
        // Each call makes a new element, whereas the library caches one per context; isCompatible
        // still matches two of them.
        return new Element(rs, DataType.UNSIGNED_8, null, 1);
    }

    /** U32 (guess: only used for lookup tables filled by a script) */
    public static Element b(RenderScript rs) {
        return new Element(rs, DataType.UNSIGNED_32, null, 1);
    }

    /** I32 */
    public static Element c(RenderScript rs) {
        return new Element(rs, DataType.SIGNED_32, null, 1);
    }

    /** F32 */
    public static Element d(RenderScript rs) {
        return new Element(rs, DataType.FLOAT_32, null, 1);
    }

    /** A_8 */
    public static Element e(RenderScript rs) {
        return a(rs, DataType.UNSIGNED_8, DataKind.PIXEL_A);
    }

    /** RGBA_8888 */
    public static Element f(RenderScript rs) {
        return a(rs, DataType.UNSIGNED_8, DataKind.PIXEL_RGBA);
    }

    /** F32_3 */
    public static Element g(RenderScript rs) {
        return a(rs, DataType.FLOAT_32, 3);
    }

    /** U8_4 */
    public static Element h(RenderScript rs) {
        return U8_4(rs);
    }

    public static Element U8_4(RenderScript rs) {
        return a(rs, DataType.UNSIGNED_8, 4);
    }

    /** I32_3 */
    public static Element i(RenderScript rs) {
        return a(rs, DataType.SIGNED_32, 3);
    }

    /** isCompatible */
    public boolean a(Element other) {
        return isCompatible(other);
    }

    /**
     * Same data type and vector size; the kind is not compared, so an RGBA_8888 pixel matches
     * U8_4. A struct matches only itself.
     */
    public boolean isCompatible(Element other) {
        return this == other
                || (mType != null && mType == other.mType && mVectorSize == other.mVectorSize);
    }

    /** Byte offset of a struct's sub-element. */
    int offsetOf(int component) {
        int offset = 0;
        for (int n = 0; n < component; n++) {
            offset += mElements[n].a * Math.max(mArraySizes[n], 1);
        }
        return offset;
    }
}
