/*
 * Runs the script resource rs_effect_14 from Java. invoke_set_params_effect_14 sends one int,
 * mode, to exported function 0. forEach_root drives kernel slot 0 from an input allocation to an
 * output allocation once both pass the element and type checks.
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

public class ScriptC_rs_effect_14 extends n {
    private static final String __rs_resource_name = "rs_effect_14";
    private static final int mExportForEachIdx_root = 0;
    private static final int mExportFuncIdx_set_params_effect_14 = 0;
    private Element elementU8_4;

    public ScriptC_rs_effect_14(RenderScript rs) {
        // Resolves the raw resource rs_effect_14 by name, and a missing resource gives id 0, which
        // is passed on without a check here.
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_effect_14(RenderScript rs, Resources resources, int resID) {
        super(rs, resources, resID);
        this.elementU8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        return createKernelID(0, 27, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        forEach_root(ain, aout, (m) null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m opt) {
        // The input is verified before the output, and both failures carry the same message.
        if (!ain.a.h.a(this.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else if (!aout.a.h.a(this.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else {
            Type t0 = ain.a;
            Type t1 = aout.a;
            if (t0.g != t1.g || t0.a != t1.a || t0.b != t1.b || t0.d != t1.d) {
                // A launch needs the two types to be equal in all four compared fields, and the
                // first unequal pair throws.
                throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
            }
            forEach(0, ain, aout, null, opt);
        }
    }

    public void invoke_set_params_effect_14(int mode) {
        c bc = new c(4);
        bc.b(mode);
        // Index 0 is the value of mExportFuncIdx_set_params_effect_14.
        invoke(0, bc);
    }
}
