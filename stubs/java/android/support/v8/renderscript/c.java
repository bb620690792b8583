// Stand-in for the Android support RenderScript library (android.support.v8.renderscript): not
// served, and there is no RenderScript runtime here. Only the members the app calls are written.

package android.support.v8.renderscript;

/**
 * FieldPacker under its short names.
 */
public class c extends FieldPacker {
    public c(int length) {
        super(length);
    }

    /** addObj */
    public void a(BaseObj obj) {
        addObject(obj);
    }

    /** addI32 */
    public void b(int v) {
        addI32(v);
    }

    /** addF32 */
    public void a(float v) {
        addF32(v);
    }

    /** addBoolean: one byte. */
    public void a(boolean v) {
        mData[mPos++] = (byte) (v ? 1 : 0);
    }

    /** Pads the three bytes after a boolean. */
    public void a() {
        mPos += 3;
    }

    /** reset(pos) */
    public void a(int pos) {
        mPos = pos;
    }

    /** addI32(Int2): x, then y. */
    public void b(d v) {
        addI32(v.x);
        addI32(v.y);
    }
}
