// Stand-in for the Android support RenderScript library (android.support.v8.renderscript): not
// served, and there is no RenderScript runtime here. Only the members the app calls are written.

package android.support.v8.renderscript;

/**
 * ScriptIntrinsicResize.
 */
public class q_2 extends Script {
    /** The input. */
    public Allocation a;

    q_2(RenderScript rs) {
        super(rs);
    }

    /** create */
    public static q_2 a(RenderScript rs) {
        return new q_2(rs);
    }
}
