// Stand-in for the Android support RenderScript library (android.support.v8.renderscript): not
// served, and there is no RenderScript runtime here. Only the members the app calls are written.

package android.support.v8.renderscript;

/**
 * Base of every object that belongs to a RenderScript context.
 */
public class BaseObj {
    public RenderScript mRS;

    BaseObj(RenderScript rs) {
        mRS = rs;
    }

    /**
     * There are no native objects here, so every object's id is 0.
     */
    public long getID(RenderScript rs) {
        // rs is ignored here; the library throws when it names another context.
        return 0;
    }

    /**
     * Nothing native to release.
     */
    public void destroy() {
    }
}
