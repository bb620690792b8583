/*
 * Wraps the script resource named by __rs_resource_name for a kernel given a single allocation.
 * invoke_set_params_sketcher_1 sends a mask allocation plus width and height to function slot 0.
 * forEach_root checks ain against __U8 before it dispatches kernel slot 0.
 */
package com.renlenex.effects.rs;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.c;
import android.support.v8.renderscript.l;
import android.support.v8.renderscript.m;
import android.support.v8.renderscript.n;

public class ScriptC_rs_sketcher_1 extends n {
    private static final int mExportForEachIdx_root = 0;
    private static final int mExportFuncIdx_set_params_sketcher_1 = 0;
    private static final String __rs_resource_name = "rs_sketcher_1";
    private Element __U8;

    public ScriptC_rs_sketcher_1(RenderScript rs) {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_sketcher_1(RenderScript rs, Resources resources, int resourceID) {
        super(rs, resources, resourceID);
        this.__U8 = Element.a(rs);
    }

    public l getKernelID_root() {
        // Passes 26 here, whereas the two-allocation wrappers in this package pass 27.
        return createKernelID(0, 26, null, null);
    }

    public void forEach_root(Allocation ain) {
        forEach_root(ain, null);
    }

    public void forEach_root(Allocation ain, m sc) {
        // Only one allocation is checked, so no dimension comparison is made.
        if (ain.a.h.a(this.__U8)) {
            // ain is passed in the second position, where the two-allocation wrappers pass aout,
            // and the first position is null.
            forEach(0, null, ain, null, sc);
            return;
        }
        throw new RSRuntimeException("Type mismatch with U8!");
    }

    public void invoke_set_params_sketcher_1(Allocation maskMat, int width, int height) {
        // 12 bytes counts 4 for each of the three arguments: maskMat, width and height.
        c fp = new c(12);
        fp.a(maskMat);
        fp.b(width);
        fp.b(height);
        invoke(0, fp);
    }
}
