/*
 * Wraps the script resource named rs_holgaart4_1, whose forEach slot 0 is given a single
 * allocation. invoke_set_params_holgaart4_1 sends three allocations and a mode through exported
 * function 0. forEach_root runs over ain once its element passes the check against the one built
 * in the constructor.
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

public class ScriptC_rs_holgaart4_1 extends n {
    private static final String __rs_resource_name = "rs_holgaart4_1";
    private static final int mExportForEachIdx_root = 0;
    private static final int mExportFuncIdx_set_params_holgaart4_1 = 0;
    private Element __U8_4;

    public ScriptC_rs_holgaart4_1(RenderScript rs) {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_holgaart4_1(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        this.__U8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        // Uses 25 where the two-allocation wrappers use 27; the value is passed on unchanged.
        return createKernelID(0, 25, null, null);
    }

    public void forEach_root(Allocation ain) {
        forEach_root(ain, null);
    }

    public void forEach_root(Allocation ain, m opt) {
        if (!ain.a.h.a(this.__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        // Only ain is passed, with null in the output position, so there is no second type to
        // compare.
        forEach(0, ain, null, null, opt);
    }

    public void invoke_set_params_holgaart4_1(Allocation inp, Allocation pal, Allocation repval, int mode) {
        c params = new c(16);
        // inp, pal and repval are added before mode, in parameter order.
        params.a(inp);
        params.a(pal);
        params.a(repval);
        params.b(mode);
        invoke(0, params);
    }
}
