// Stand-in for the Android support RenderScript library (android.support.v8.renderscript): not
// served, and there is no RenderScript runtime here. Only the members the app calls are written.

package android.support.v8.renderscript;

/**
 * Type.Builder.
 */
public class r {
    private final RenderScript mRS;
    private final Element mElement;
    private int mX = 1;
    private int mY;

    public r(RenderScript rs, Element element) {
        mRS = rs;
        mElement = element;
    }

    /** setX */
    public r a(int x) {
        mX = x;
        return this;
    }

    /** setY */
    public r b(int y) {
        mY = y;
        return this;
    }

    /** create */
    public Type a() {
        return new Type(mRS, mElement, mX, mY);
    }
}
