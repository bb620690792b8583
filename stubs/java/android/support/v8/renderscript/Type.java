// Stand-in for the Android support RenderScript library (android.support.v8.renderscript): not
// served, and there is no RenderScript runtime here. Only the members the app calls are written.

package android.support.v8.renderscript;

/**
 * Shape of an allocation: an element over X by Y cells.
 */
public class Type extends BaseObj {
    /** X dimension. */
    public int a;
    /** Y dimension, 0 for 1D. */
    public int b;
    /** Mipmaps: never made here. */
    public boolean d;
    /** Number of cells. */
    public int g;
    /** The element. */
    public Element h;

    Type(RenderScript rs, Element element, int x, int y) {
        super(rs);
        h = element;
        a = x;
        b = y;
        g = x * Math.max(y, 1);
    }

    public int getX() {
        return a;
    }

    public int getY() {
        return b;
    }

    public int getCount() {
        return g;
    }

    public boolean hasMipmaps() {
        return d;
    }

    public Element getElement() {
        return h;
    }
}
