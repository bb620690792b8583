/*
 * Gives Java access to the script in the raw resource rs_blackandwhite.
 * invoke_set_params_blackandwhite hands it two integers, and forEach_root runs its root kernel
 * from one allocation into another. Both allocations must pass the check against the element made
 * in the constructor, and four fields of their Types must match, or an RSRuntimeException is
 * thrown before any launch. The shorter forEach_root overload passes null for the options
 * argument.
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

public class ScriptC_rs_blackandwhite extends n {
    private static final int mExportFuncIdx_set_params_blackandwhite = 0;
    private static final String __rs_resource_name = "rs_blackandwhite";
    private static final int mExportForEachIdx_root = 0;
    private Element __U8_4;

    public ScriptC_rs_blackandwhite(RenderScript rs) {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_blackandwhite(RenderScript rs, Resources resources, int resourceID) {
        super(rs, resources, resourceID);
        // Created once per instance, so every forEach_root call runs both of its element checks
        // against this same element.
        this.__U8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        return this.createKernelID(0, 27, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        this.forEach_root(ain, aout, null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m opt) {
        if(!ain.a.h.a(this.__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else if(!aout.a.h.a(this.__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else {
            Type tIn = ain.a;
            Type tOut = aout.a;
            // Even when both element checks pass, a difference in any of these four Type fields
            // stops the call here.
            if(tIn.g == tOut.g && tIn.a == tOut.a && tIn.b == tOut.b && tIn.d == tOut.d) {
                this.forEach(0, ain, aout, null, opt);
            } else {
                throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
            }
        }
    }

    public void invoke_set_params_blackandwhite(int tr, int tg) {
        // The size 8 covers the two values written below at four bytes each, with tr written first
        // and tg second.
        c fp = new c(8);
        fp.b(tr);
        fp.b(tg);
        this.invoke(0, fp);
    }

}
