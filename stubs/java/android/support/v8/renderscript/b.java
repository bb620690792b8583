// Stand-in for the Android support RenderScript library (android.support.v8.renderscript): not
// served, and there is no RenderScript runtime here. Only the members the app calls are written.

package android.support.v8.renderscript;

/**
 * Element.Builder: collects the named sub-elements of a struct; the caller builds the Element
 * from these arrays, the first e entries of which are used.
 */
public class b {
    public RenderScript a;
    public Element[] b = new Element[8];
    public String[] c = new String[8];
    public int[] d = new int[8];
    public int e;

    public b(RenderScript rs) {
        a = rs;
    }

    /** add */
    public b a(Element element, String name) {
        if (e == b.length) {
            b = java.util.Arrays.copyOf(b, e * 2);
            c = java.util.Arrays.copyOf(c, e * 2);
            d = java.util.Arrays.copyOf(d, e * 2);
        }
        b[e] = element;
        c[e] = name;
        d[e] = 1;
        e++;
        return this;
    }
}
