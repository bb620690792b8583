/*
 * Wraps the script resource named rs_holgaart4_2: invoke_set_params_holgaart4_2 sends two
 * allocations and an int mode through exported function 0, and forEach_root runs forEach slot 0
 * from ain into aout. Each run first checks that both allocations pass the check against the
 * element built in the constructor and that their types agree in four fields, throwing
 * RSRuntimeException otherwise.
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

public class ScriptC_rs_holgaart4_2 extends n {
    private static final String __rs_resource_name = "rs_holgaart4_2";
    private static final int mExportForEachIdx_root = 0;
    private static final int mExportFuncIdx_set_params_holgaart4_2 = 0;
    private Element __U8_4;

    public ScriptC_rs_holgaart4_2(RenderScript rs) {
        // Resolves the id from the name rs_holgaart4_2 in the package from rs.b; getIdentifier
        // gives 0 if the name is absent.
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_holgaart4_2(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        this.__U8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        return createKernelID(0, 27, null, null);
    }

    /**
     * Delegates with null as opt.
     */
    public void forEach_root(Allocation ain, Allocation aout) {
        forEach_root(ain, aout, null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m opt) {
        if (!ain.a.h.a(this.__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else if (!aout.a.h.a(this.__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else {
            Type ainType = ain.a;
            Type aoutType = aout.a;
            // The condition is true only when g, a, b and d are all equal; for example, types that
            // match in three fields but differ in d still throw.
            if ((ainType.g != aoutType.g || ainType.a != aoutType.a || ainType.b != aoutType.b || ainType.d != aoutType.d) ? false : true) {
                forEach(0, ain, aout, null, opt);
                return;
            }
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
    }

    public void invoke_set_params_holgaart4_2(Allocation inp, Allocation repval, int mode) {
        // inp and repval precede mode, matching the parameter list.
        c params = new c(12);
        params.a(inp);
        params.a(repval);
        params.b(mode);
        invoke(0, params);
    }
}
