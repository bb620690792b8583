/*
 * Wraps the script resource named rs_holgaart1. invoke_set_params_holgaart1 sends an allocation
 * and three ints through exported function 0. forEach_root runs forEach slot 0 from ain into aout,
 * but only after both allocations pass the check against the element built in the constructor and
 * their types agree in four fields.
 */
package com.renlenex.effects.rs;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Type;
import android.support.v8.renderscript.c;
import android.support.v8.renderscript.l;
import android.support.v8.renderscript.m;
import android.support.v8.renderscript.n;

public class ScriptC_rs_holgaart1 extends n {
    private static final String __rs_resource_name = "rs_holgaart1";
    private static final int mExportForEachIdx_root = 0;
    private static final int mExportFuncIdx_set_params_holgaart1 = 0;
    private Element __U8_4;

    public ScriptC_rs_holgaart1(RenderScript rs) {
        // The one-argument constructor derives the resources and the id from rs.b; an unknown name
        // gives id 0 from getIdentifier.
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_holgaart1(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        this.__U8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        return createKernelID(0, 27, null, null);
    }

    /**
     * Shortcut that delegates with opt set to null.
     */
    public void forEach_root(Allocation ain, Allocation aout) {
        forEach_root(ain, aout, null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m opt) {
        // ain is checked before aout, so when both are wrong the exception comes from the ain
        // check; both checks use the same message.
        if (!ain.a.h.a(this.__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else if (!aout.a.h.a(this.__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else {
            Type ainType = ain.a;
            Type aoutType = aout.a;
            if ((ainType.g != aoutType.g || ainType.a != aoutType.a || ainType.b != aoutType.b || ainType.d != aoutType.d) ? false : true) {
                forEach(0, ain, aout, null, opt);
                return;
            }
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
    }

    public void invoke_set_params_holgaart1(Allocation pal, int w, int h, int mode) {
        // pal, w, h and mode are added in parameter order and sent together in a single invoke.
        c params = new c(16);
        params.a(pal);
        params.b(w);
        params.b(h);
        params.b(mode);
        invoke(0, params);
    }
}
