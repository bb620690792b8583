// Stand-in for the Android support RenderScript library (android.support.v8.renderscript): not
// served, and there is no RenderScript runtime here. Only the members the app calls are written.

package android.support.v8.renderscript;

import android.content.res.Resources;

/**
 * ScriptC under its short name, handing out l kernel ids.
 */
public class n extends ScriptC {
    protected n(RenderScript rs, Resources resources, int resourceID) {
        super(rs, resources, resourceID);
    }

    @Override
    public l createKernelID(int slot, int signature, Element ein, Element eout) {
        return new l();
    }
}
