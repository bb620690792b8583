/*
 * Exposes the script in the raw resource rs_contours to Java. invoke_set_params_contours sends a
 * contours allocation and four integer settings to script function 0. forEach_root runs kernel
 * slot 0 from ain into aout once both pass the check against the __U8_4 element from the
 * constructor. The launch also needs four fields of the input and output Types to be equal,
 * otherwise RSRuntimeException is thrown.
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

public class ScriptC_rs_contours extends n {
    private static final int mExportFuncIdx_set_params_contours = 0;
    private static final String __rs_resource_name = "rs_contours";
    private static final int mExportForEachIdx_root = 0;
    private Element __U8_4;

    public ScriptC_rs_contours(RenderScript rs) {
        // Looks up the raw resource id from the name rs_contours; an unknown name yields 0, which
        // goes to the other constructor unchanged.
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_contours(RenderScript rs, Resources resources, int resourceID) {
        super(rs, resources, resourceID);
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
            if(tIn.g == tOut.g && tIn.a == tOut.a && tIn.b == tOut.b && tIn.d == tOut.d) {
                this.forEach(0, ain, aout, null, opt);
            } else {
                throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
            }
        }
    }

    public void invoke_set_params_contours(Allocation contours, int contour_strength, int sensitivity, int mode, int smooth) {
        // The size 20 covers five four-byte values, written in parameter order from contours to
        // smooth.
        c fp = new c(20);
        fp.a(contours);
        fp.b(contour_strength);
        fp.b(sensitivity);
        fp.b(mode);
        fp.b(smooth);
        // The index 0 equals mExportFuncIdx_set_params_contours.
        this.invoke(0, fp);
    }

}
