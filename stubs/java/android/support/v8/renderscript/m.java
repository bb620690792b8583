// Stand-in for the Android support RenderScript library (android.support.v8.renderscript): not
// served, and there is no RenderScript runtime here. Only the members the app calls are written.

package android.support.v8.renderscript;

/**
 * Script.LaunchOptions under its short name.
 */
public class m extends Script.LaunchOptions {
    /** setY: rows yStart (inclusive) to yEnd (exclusive). */
    public m a(int yStart, int yEnd) {
        // The library rejects yStart below 0 or yEnd not above yStart; no check here.
        mYStart = yStart;
        mYEnd = yEnd;
        return this;
    }
}
