/*
 * Wraps the script resource named by __rs_resource_name for a kernel given one allocation.
 * invoke_set_params_sketcher_3 sends two allocations plus scale, w and h to function slot 0.
 * forEach_root checks ain against __U8_4 and dispatches kernel slot 0.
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

public class ScriptC_rs_sketcher_3 extends n {
    private static final int mExportForEachIdx_root = 0;
    private static final int mExportFuncIdx_set_params_sketcher_3 = 0;
    private static final String __rs_resource_name = "rs_sketcher_3";
    private Element __U8_4;

    public ScriptC_rs_sketcher_3(RenderScript rs) {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_sketcher_3(RenderScript rs, Resources resources, int resourceID) {
        super(rs, resources, resourceID);
        this.__U8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        // Passes 26, the same value the other single-allocation wrapper here passes.
        return createKernelID(0, 26, null, null);
    }

    public void forEach_root(Allocation ain) {
        forEach_root(ain, null);
    }

    public void forEach_root(Allocation ain, m sc) {
        // With one allocation there are no Type fields to compare, only this element check.
        if (ain.a.h.a(this.__U8_4)) {
            // ain is placed in the second position and the first is null, matching
            // ScriptC_rs_sketcher_1.
            forEach(0, null, ain, null, sc);
            return;
        }
        throw new RSRuntimeException("Type mismatch with U8_4!");
    }

    public void invoke_set_params_sketcher_3(Allocation another0, Allocation another1, int scale, int w, int h) {
        // 20 bytes is 4 per argument across five arguments: two allocations, then scale, w, h.
        c fp = new c(20);
        fp.a(another0);
        fp.a(another1);
        fp.b(scale);
        fp.b(w);
        fp.b(h);
        invoke(0, fp);
    }
}
