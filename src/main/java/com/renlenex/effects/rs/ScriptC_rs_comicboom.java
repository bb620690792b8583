/*
 * Gives Java a typed entry point to the script in the raw resource rs_comicboom.
 * invoke_set_params_comicboom passes the comic and frame allocations and three integers to
 * function 0, and forEach_root runs kernel slot 0 from ain into aout. forEach_root throws
 * RSRuntimeException if either allocation fails the check against the __U8_4 element or if four
 * fields of the two Types differ.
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

public class ScriptC_rs_comicboom extends n {
    private static final int mExportFuncIdx_set_params_comicboom = 0;
    private static final String __rs_resource_name = "rs_comicboom";
    private static final int mExportForEachIdx_root = 0;
    private Element __U8_4;

    public ScriptC_rs_comicboom(RenderScript rs) {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_comicboom(RenderScript rs, Resources resources, int resourceID) {
        super(rs, resources, resourceID);
        this.__U8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        return this.createKernelID(0, 27, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        // Delegates with null options, so callers without launch options still get the same
        // checks.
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
            // Slot 0 is launched only when all four field pairs are equal.
            if(tIn.g == tOut.g && tIn.a == tOut.a && tIn.b == tOut.b && tIn.d == tOut.d) {
                this.forEach(0, ain, aout, null, opt);
            } else {
                throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
            }
        }
    }

    public void invoke_set_params_comicboom(Allocation comic, Allocation frame, int blend_mode, int shadow_size, int darkness) {
        // 20 is four times the five values written: the allocations come first, then blend_mode,
        // shadow_size and darkness.
        c fp = new c(20);
        fp.a(comic);
        fp.a(frame);
        fp.b(blend_mode);
        fp.b(shadow_size);
        fp.b(darkness);
        this.invoke(0, fp);
    }

}
