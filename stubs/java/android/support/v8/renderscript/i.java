// Stand-in for the Android support RenderScript library (android.support.v8.renderscript): not
// served, and there is no RenderScript runtime here. Only the members the app calls are written.

package android.support.v8.renderscript;

/**
 * Script.FieldBase: base of the generated mirrors of script structs.
 */
public class i {
    protected Element mElement;
    protected Allocation mAllocation;

    protected void init(RenderScript rs, int dimx) {
        mAllocation = Allocation.a(rs, mElement, dimx, 1);
    }

    protected void init(RenderScript rs, int dimx, int usages) {
        mAllocation = Allocation.a(rs, mElement, dimx, usages);
    }

    public Type getType() {
        return mAllocation.getType();
    }

    public Allocation getAllocation() {
        return mAllocation;
    }
}
