/*
 * Wraps the script in raw resource rs_vignette_orchid_2 for Java callers. The constructor hands
 * that resource id to the superclass, and invoke_set_params_vignette_orchid_2 sends a gradient_id
 * to invokable 0. forEach_root runs kernel 0 from one allocation into another, but only after both
 * pass the __U8_4 check and have matching dimensions.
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

public class ScriptC_rs_vignette_orchid_2 extends n {
    private static final String __rs_resource_name = "rs_vignette_orchid_2";
    private static final int __exportForEachIdx_root = 0;
    private static final int __exportFuncIdx_set_params_vignette_orchid_2 = 0;
    private Element __U8_4;

    public ScriptC_rs_vignette_orchid_2(RenderScript rs) {
        // getIdentifier looks up the raw resource in the package named by rs.b. Android returns 0
        // when no such resource exists, and that 0 is passed on unchanged.
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier("rs_vignette_orchid_2", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_vignette_orchid_2(RenderScript rs, Resources resources, int i) {
        super(rs, resources, i);
        // __U8_4 is set once here, and every forEach_root call compares ain and aout against it.
        this.__U8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        // Slot 0 is the same slot that forEach_root launches.
        return createKernelID(0, 27, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        forEach_root(ain, aout, null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m opt) {
        // A null ain, or a null aout on the next check, fails with NullPointerException before any
        // message below. ain is tested first, then aout.
        if (ain.a.h.a(this.__U8_4)) {
            if (aout.a.h.a(this.__U8_4)) {
                Type indims = ain.a;
                Type outdims = aout.a;
                // All four Type fields g, a, b and d must agree. Two allocations that differ only
                // in a still throw the dimension mismatch.
                if (indims.g == outdims.g && indims.a == outdims.a && indims.b == outdims.b && indims.d == outdims.d) {
                    // No extra data travels with the launch. gradient_id reaches the script only
                    // through invoke_set_params_vignette_orchid_2.
                    forEach(0, ain, aout, null, opt);
                    return;
                }
                throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
            }
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        throw new RSRuntimeException("Type mismatch with U8_4!");
    }

    public void invoke_set_params_vignette_orchid_2(int gradient_id) {
        // A capacity of 4 fits the one int written next. Slot 0 matches
        // __exportFuncIdx_set_params_vignette_orchid_2.
        c cVar = new c(4);
        cVar.b(gradient_id);
        invoke(0, cVar);
    }
}
