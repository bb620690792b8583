/*
 * Wraps the script in raw resource rs_yestercolor. invoke_set_params_yestercolor passes two lookup
 * allocations and a width to invokable 0. forEach_root launches kernel 0 from ain into aout after
 * both pass the __U8_4 check and their Types agree on g, a, b and d.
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

public class ScriptC_rs_yestercolor extends n {
    private static final String __rs_resource_name = "rs_yestercolor";
    private static final int __exportForEachIdx_root = 0;
    private static final int __exportFuncIdx_set_params_yestercolor = 0;
    private Element __U8_4;

    public ScriptC_rs_yestercolor(RenderScript rs) {
        // getIdentifier returns 0 if rs_yestercolor is not a raw resource of the package from
        // rs.b. That id is passed to the superclass either way.
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier("rs_yestercolor", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_yestercolor(RenderScript rs, Resources resources, int i) {
        super(rs, resources, i);
        this.__U8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        // Uses slot 0, the same slot that forEach_root launches.
        return createKernelID(0, 27, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        forEach_root(ain, aout, null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m opt) {
        // A null ain or aout throws NullPointerException here. A wrong element throws the U8_4
        // message, with ain tested first.
        if (ain.a.h.a(this.__U8_4)) {
            if (aout.a.h.a(this.__U8_4)) {
                Type indims = ain.a;
                Type outdims = aout.a;
                // The two Types must match in all of g, a, b and d before the launch.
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

    public void invoke_set_params_yestercolor(Allocation lookup_map0, Allocation lookup_map1, int width) {
        // The 12-byte buffer receives lookup_map0, then lookup_map1, then width. Changing that
        // order would change what invokable 0 finds at each position.
        c cVar = new c(12);
        cVar.a(lookup_map0);
        cVar.a(lookup_map1);
        cVar.b(width);
        invoke(0, cVar);
    }
}
