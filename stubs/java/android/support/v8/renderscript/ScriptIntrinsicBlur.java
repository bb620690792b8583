// Stand-in for the Android support RenderScript library (android.support.v8.renderscript): not
// served, and there is no RenderScript runtime here. Only the members the app calls are written.

package android.support.v8.renderscript;

/**
 * Gaussian blur intrinsic.
 */
public class ScriptIntrinsicBlur extends Script {
    ScriptIntrinsicBlur(RenderScript rs) {
        super(rs);
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        // The element goes unchecked here; the library throws RSIllegalArgumentException unless it
        // is U8 or U8_4.
        return new ScriptIntrinsicBlur(rs);
    }

    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new RSIllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
    }

    /** forEach(aout): blurs the input set in slot 1 into aout. */
    public void a(Allocation aout) {
        forEach(0, null, aout, null, null);
    }
}
