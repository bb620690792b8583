/*
 * Wraps the script resource named by __rs_resource_name. Its kernel pairs an input that must pass
 * the __U8 check with an output that must pass the __U8_4 check. invoke_set_params_sketcher_2
 * sends w and h to function slot 0. forEach_root dispatches kernel slot 0 once both element checks
 * pass and four Type fields agree.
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

public class ScriptC_rs_sketcher_2 extends n {
    private static final int mExportForEachIdx_root = 0;
    private static final int mExportFuncIdx_set_params_sketcher_2 = 0;
    private static final String __rs_resource_name = "rs_sketcher_2";
    /**
     * Two elements are kept because the input and output are checked against different ones.
     */
    private Element __U8;
    private Element __U8_4;

    public ScriptC_rs_sketcher_2(RenderScript rs) {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_sketcher_2(RenderScript rs, Resources resources, int resourceID) {
        super(rs, resources, resourceID);
        this.__U8 = Element.a(rs);
        // Both elements come from the same rs, through Element.a and Element.h respectively.
        this.__U8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        return createKernelID(0, 27, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        forEach_root(ain, aout, null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m sc) {
        // The input is tested against __U8. Failing this throws the U8 message at the end of the
        // method.
        if (ain.a.h.a(this.__U8)) {
            // The output is tested against __U8_4, so here, unlike the same-element wrappers, the
            // message tells which allocation failed.
            if (aout.a.h.a(this.__U8_4)) {
                Type t0 = ain.a;
                Type t1 = aout.a;
                // The input and output must still agree on the four compared Type fields even
                // though their elements differ.
                if (t0.g != t1.g || t0.a != t1.a || t0.b != t1.b || t0.d != t1.d) {
                    throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
                }
                forEach(0, ain, aout, null, sc);
                return;
            }
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        throw new RSRuntimeException("Type mismatch with U8!");
    }

    public void invoke_set_params_sketcher_2(int w, int h) {
        // 8 bytes holds w and h as two 4-byte ints.
        c fp = new c(8);
        fp.b(w);
        fp.b(h);
        invoke(0, fp);
    }
}
