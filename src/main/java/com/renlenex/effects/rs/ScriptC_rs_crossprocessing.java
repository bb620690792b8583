/*
 * Loads the script resource rs_crossprocessing and calls into it.
 * invoke_set_params_crossprocessing sends two floats and two ints to exported function 0.
 * forEach_root runs kernel slot 0 from an input allocation into an output allocation, after
 * checking both in Java.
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

public class ScriptC_rs_crossprocessing extends n {
    private static final String __rs_resource_name = "rs_crossprocessing";
    private static final int mExportForEachIdx_root = 0;
    private static final int mExportFuncIdx_set_params_crossprocessing = 0;
    private Element elementU8_4;

    public ScriptC_rs_crossprocessing(RenderScript rs) {
        // getIdentifier yields 0 when no raw resource of this name exists in rs.b's package, and
        // that id is passed on unchanged.
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_crossprocessing(RenderScript rs, Resources resources, int resID) {
        super(rs, resources, resID);
        this.elementU8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        return createKernelID(0, 3, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        forEach_root(ain, aout, (m) null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m opt) {
        // The input is tested first, and both tests throw the same message, so the exception does
        // not say which allocation failed.
        if (!ain.a.h.a(this.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else if (!aout.a.h.a(this.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else {
            Type t0 = ain.a;
            Type t1 = aout.a;
            // If any one of the four compared fields differs, the call throws before the launch.
            if (t0.g != t1.g || t0.a != t1.a || t0.b != t1.b || t0.d != t1.d) {
                throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
            }
            forEach(0, ain, aout, null, opt);
        }
    }

    public void invoke_set_params_crossprocessing(float rPrm1, float rPrm2, int height, int width) {
        // 16 is two 4-byte floats plus two 4-byte ints. The writes below are positional, so their
        // order decides which parameter gets which value.
        c bc = new c(16);
        bc.a(rPrm1);
        bc.a(rPrm2);
        bc.b(height);
        bc.b(width);
        invoke(0, bc);
    }
}
