/*
 * Wraps the script resource named by __rs_resource_name. invoke_set_params_smartblur sends two
 * allocations and two intensity ints to function slot 0. forEach_root dispatches kernel slot 0
 * over ain and aout, after both allocations pass the __U8_4 check and their four compared Type
 * fields match.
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

public class ScriptC_rs_smartblur extends n {
    private static final int mExportForEachIdx_root = 0;
    private static final int mExportFuncIdx_set_params_smartblur = 0;
    private static final String __rs_resource_name = "rs_smartblur";
    /**
     * Built from Element.h(rs) once per instance and shared by both element checks.
     */
    private Element __U8_4;

    public ScriptC_rs_smartblur(RenderScript rs) {
        // getIdentifier returns 0 if the raw resource is missing, and that id still reaches the
        // next constructor.
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_smartblur(RenderScript rs, Resources resources, int resourceID) {
        super(rs, resources, resourceID);
        this.__U8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        return createKernelID(0, 27, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        forEach_root(ain, aout, null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m sc) {
        // The input is tested before the output, and a failure of either throws the same U8_4
        // message.
        if (ain.a.h.a(this.__U8_4)) {
            if (aout.a.h.a(this.__U8_4)) {
                Type t0 = ain.a;
                Type t1 = aout.a;
                // Any mismatch among the four compared fields throws, so no work is dispatched.
                if (t0.g != t1.g || t0.a != t1.a || t0.b != t1.b || t0.d != t1.d) {
                    throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
                }
                forEach(0, ain, aout, null, sc);
                return;
            }
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        throw new RSRuntimeException("Type mismatch with U8_4!");
    }

    public void invoke_set_params_smartblur(Allocation rgbA, Allocation grayA, int aIntensity, int aBGIntensity) {
        // 16 bytes counts 4 for each of rgbA, grayA, aIntensity and aBGIntensity.
        c fp = new c(16);
        fp.a(rgbA);
        fp.a(grayA);
        fp.b(aIntensity);
        fp.b(aBGIntensity);
        // Function slot 0 is the only function slot this wrapper sends to.
        invoke(0, fp);
    }
}
