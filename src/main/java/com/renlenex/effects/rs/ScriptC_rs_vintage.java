/*
 * Wraps the script in raw resource rs_vintage. invoke_set_params_vintage packs intensity, width
 * and height and sends them to invokable 0. forEach_root launches kernel 0 from ain into aout,
 * refusing allocations that fail the __U8_4 check or whose Type fields g, a, b and d differ.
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

public class ScriptC_rs_vintage extends n {
    private static final String __rs_resource_name = "rs_vintage";
    private static final int __exportForEachIdx_root = 0;
    private static final int __exportFuncIdx_set_params_vintage = 0;
    private Element __U8_4;

    public ScriptC_rs_vintage(RenderScript rs) {
        // The resource id comes from getIdentifier, which returns 0 for a missing resource. It
        // reaches the superclass as is.
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier("rs_vintage", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_vintage(RenderScript rs, Resources resources, int i) {
        super(rs, resources, i);
        this.__U8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        // Slot 0 matches the index that forEach_root passes to forEach.
        return createKernelID(0, 3, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        forEach_root(ain, aout, null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m opt) {
        // A null allocation throws NullPointerException here. Otherwise ain is checked, then aout,
        // and both failures use the same message.
        if (ain.a.h.a(this.__U8_4)) {
            if (aout.a.h.a(this.__U8_4)) {
                Type indims = ain.a;
                Type outdims = aout.a;
                // Any difference in g, a, b or d between the two Types ends in the dimension
                // mismatch below.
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

    public void invoke_set_params_vintage(float intensity, int width, int height) {
        // 12 bytes hold 4 for the float intensity plus 4 each for width and height. The writes
        // follow the parameter order, and swapping them would put values at other offsets.
        c cVar = new c(12);
        cVar.a(intensity);
        cVar.b(width);
        cVar.b(height);
        invoke(0, cVar);
    }
}
