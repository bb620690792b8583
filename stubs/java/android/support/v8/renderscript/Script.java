// Stand-in for the Android support RenderScript library (android.support.v8.renderscript): not
// served, and there is no RenderScript runtime here. Only the members the app calls are written.

package android.support.v8.renderscript;

/**
 * A script. With no runtime nothing can run: setting variables, binding and invoking do nothing,
 * and a kernel launch throws.
 */
public class Script extends BaseObj {

    public static class KernelID {
    }

    /** Launch range; m sets its Y bounds. */
    public static class LaunchOptions {
        int mYStart;
        int mYEnd;
    }

    Script(RenderScript rs) {
        super(rs);
    }

    public KernelID createKernelID(int slot, int signature, Element ein, Element eout) {
        // Each call returns a new id, whereas the library caches one KernelID per slot.
        return new KernelID();
    }

    public void forEach(int slot, Allocation ain, Allocation aout, FieldPacker v, LaunchOptions options) {
        throw new RSRuntimeException("RenderScript not available: kernel " + slot + " not run");
    }

    public void invoke(int slot) {
    }

    public void invoke(int slot, FieldPacker v) {
    }

    public void bindAllocation(Allocation allocation, int slot) {
    }

    public void setVar(int index, BaseObj value) {
    }
}
