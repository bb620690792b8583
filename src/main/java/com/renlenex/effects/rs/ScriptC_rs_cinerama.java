/*
 * Connects Java calls to the script in the raw resource rs_cinerama. invoke_set_params_cinerama
 * sends two allocations and one integer to script function 0, and forEach_root runs kernel slot 0
 * from ain into aout. Before anything runs, both allocations are checked against the __U8_4
 * element from the constructor, and four fields of their Types must match.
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

public class ScriptC_rs_cinerama extends n {
    private static final int mExportFuncIdx_set_params_cinerama = 0;
    private static final String __rs_resource_name = "rs_cinerama";
    private static final int mExportForEachIdx_root = 0;
    private Element __U8_4;

    public ScriptC_rs_cinerama(RenderScript rs) {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_cinerama(RenderScript rs, Resources resources, int resourceID) {
        super(rs, resources, resourceID);
        // Kept as a field so that both checks in forEach_root compare against the same element.
        this.__U8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        return this.createKernelID(0, 27, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        this.forEach_root(ain, aout, null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m opt) {
        // The input check runs first, so a call with two bad allocations reports the input.
        if(!ain.a.h.a(this.__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else if(!aout.a.h.a(this.__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else {
            Type tIn = ain.a;
            Type tOut = aout.a;
            if(tIn.g == tOut.g && tIn.a == tOut.a && tIn.b == tOut.b && tIn.d == tOut.d) {
                this.forEach(0, ain, aout, null, opt);
            } else {
                throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
            }
        }
    }

    public void invoke_set_params_cinerama(Allocation left_shift, Allocation right_shift, int k) {
        // 12 equals three four-byte values: left_shift, right_shift, then k, in parameter order.
        c fp = new c(12);
        fp.a(left_shift);
        fp.a(right_shift);
        fp.b(k);
        this.invoke(0, fp);
    }

}
