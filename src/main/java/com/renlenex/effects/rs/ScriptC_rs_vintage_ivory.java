/*
 * Wraps the script in raw resource rs_vintage_ivory. A gradient_id is sent to invokable 0 by
 * invoke_set_params_vintage_ivory. forEach_root launches kernel 0 from ain into aout once both
 * match __U8_4 and share the Type fields g, a, b and d.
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

public class ScriptC_rs_vintage_ivory extends n {
    private static final String __rs_resource_name = "rs_vintage_ivory";
    private static final int __exportForEachIdx_root = 0;
    private static final int __exportFuncIdx_set_params_vintage_ivory = 0;
    private Element __U8_4;

    public ScriptC_rs_vintage_ivory(RenderScript rs) {
        // rs.b supplies both the Resources and the package name for the lookup. A missing resource
        // yields id 0, which is passed to the superclass.
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier("rs_vintage_ivory", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_vintage_ivory(RenderScript rs, Resources resources, int i) {
        super(rs, resources, i);
        // Stored so that both forEach_root overloads test against the same __U8_4.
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
        // The two-argument overload arrives here with opt null. A null ain or aout throws
        // NullPointerException before any check message.
        if (ain.a.h.a(this.__U8_4)) {
            if (aout.a.h.a(this.__U8_4)) {
                Type indims = ain.a;
                Type outdims = aout.a;
                // Only when g, a, b and d all match does the kernel run. Otherwise the dimension
                // exception is thrown and nothing is launched.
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

    public void invoke_set_params_vintage_ivory(int gradient_id) {
        // The buffer holds exactly one int, gradient_id, for invokable 0.
        c cVar = new c(4);
        cVar.b(gradient_id);
        invoke(0, cVar);
    }
}
