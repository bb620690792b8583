// Stand-in for the Android support RenderScript library (android.support.v8.renderscript): not
// served, and there is no RenderScript runtime here. Only the members the app calls are written.

package android.support.v8.renderscript;

/**
 * Packs script arguments into a little-endian byte buffer.
 */
public class FieldPacker {
    final byte[] mData;
    int mPos;

    public FieldPacker(int length) {
        mData = new byte[length];
    }

    public void addI32(int v) {
        // Writes at mPos without the 4-byte alignment that the library's addI32 applies first.
        for (int n = 0; n < 4; n++) {
            mData[mPos++] = (byte) (v >> (8 * n));
        }
    }

    public void addF32(float v) {
        addI32(Float.floatToRawIntBits(v));
    }

    /** addObj: an object is packed as its id. */
    public void addObject(BaseObj obj) {
        addI32(obj != null ? (int) obj.getID(obj.mRS) : 0);
    }
}
