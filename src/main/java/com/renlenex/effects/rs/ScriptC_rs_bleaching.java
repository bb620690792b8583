/*
 * Binds the script stored as the raw resource rs_bleaching to Java calls.
 * invoke_set_params_bleaching sends two allocations followed by four integers to the script's
 * function 0, and forEach_root then runs kernel slot 0 from ain into aout. Before launching, both
 * allocations are compared with the element created in the constructor, and four fields of their
 * Types are compared with each other. A mismatch throws RSRuntimeException.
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

public class ScriptC_rs_bleaching extends n {
    private static final int mExportFuncIdx_set_params_bleaching = 0;
    private static final String __rs_resource_name = "rs_bleaching";
    private static final int mExportForEachIdx_root = 0;
    private Element __U8_4;

    public ScriptC_rs_bleaching(RenderScript rs) {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_bleaching(RenderScript rs, Resources resources, int resourceID) {
        super(rs, resources, resourceID);
        this.__U8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        return this.createKernelID(0, 27, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        // Delegates with a null options argument, so the same element and Type checks apply.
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
            if(tIn.g == tOut.g && tIn.a == tOut.a && tIn.b == tOut.b && tIn.d == tOut.d) {
                this.forEach(0, ain, aout, null, opt);
            } else {
                throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
            }
        }
    }

    public void invoke_set_params_bleaching(Allocation blur_image, Allocation background, int alpha_grayscale, int threshold, int threshold0, int threshold1) {
        // 24 is four times the six writes below: the two allocations go first and the four
        // integers follow in parameter order.
        c fp = new c(24);
        fp.a(blur_image);
        fp.a(background);
        fp.b(alpha_grayscale);
        fp.b(threshold);
        fp.b(threshold0);
        fp.b(threshold1);
        // The index 0 here has the same value as mExportFuncIdx_set_params_bleaching.
        this.invoke(0, fp);
    }

}
