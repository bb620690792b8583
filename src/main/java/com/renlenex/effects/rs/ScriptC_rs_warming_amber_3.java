/*
 * Wraps the script in raw resource rs_warming_amber_3. invoke_set_params_warming_amber_3 sends a
 * mask_id to invokable 0, and forEach_root runs kernel 0 from ain into aout. The launch happens
 * only when both allocations match __U8_4 and their Types agree on g, a, b and d.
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

public class ScriptC_rs_warming_amber_3 extends n {
    private static final String __rs_resource_name = "rs_warming_amber_3";
    private static final int __exportForEachIdx_root = 0;
    private static final int __exportFuncIdx_set_params_warming_amber_3 = 0;
    private Element __U8_4;

    public ScriptC_rs_warming_amber_3(RenderScript rs) {
        // getIdentifier searches the package named by rs.b and yields 0 when the raw resource is
        // absent. That id is passed on as is.
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier("rs_warming_amber_3", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_warming_amber_3(RenderScript rs, Resources resources, int i) {
        super(rs, resources, i);
        this.__U8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        // Returns an l for slot 0, which is the kernel that forEach_root launches.
        return createKernelID(0, 27, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        forEach_root(ain, aout, null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m opt) {
        // ain is checked before aout. A null in either position throws NullPointerException rather
        // than the message below.
        if (ain.a.h.a(this.__U8_4)) {
            if (aout.a.h.a(this.__U8_4)) {
                Type indims = ain.a;
                Type outdims = aout.a;
                // Even one differing field among g, a, b and d throws, so the output must mirror
                // the input's Type fields.
                if (indims.g == outdims.g && indims.a == outdims.a && indims.b == outdims.b && indims.d == outdims.d) {
                    forEach(0, ain, aout, null, opt);
                    return;
                }
                throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
            }
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        throw new RSRuntimeException("Type mismatch with U8_4!");
    }

    public void invoke_set_params_warming_amber_3(int mask_id) {
        // Capacity 4 holds the single int mask_id sent to invokable 0.
        c cVar = new c(4);
        cVar.b(mask_id);
        invoke(0, cVar);
    }
}
