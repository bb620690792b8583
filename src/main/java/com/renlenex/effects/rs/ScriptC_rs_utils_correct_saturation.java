/*
 * Wraps a script with one kernel whose input and output are both checked against u8_4Element and
 * must agree in four Type fields, plus one invokable function that takes a single float.
 * forEach_root checks and launches slot 0. invoke_set_params_utils_correct_saturation passes the
 * float through invoke with index 0, a value shared with the kernel slot but used only with
 * invoke.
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

public class ScriptC_rs_utils_correct_saturation extends n {
    private Element u8_4Element;
    private static final String __rs_resource_name = "rs_utils_correct_saturation";

    private static final int __exportForEach_root = 0;

    private static final int __exportFuncSetParams_utils_correct_saturation = 0;

    public ScriptC_rs_utils_correct_saturation(RenderScript rs) {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier("rs_utils_correct_saturation", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_utils_correct_saturation(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        // One element field serves both checks in forEach_root, since input and output share an
        // element type.
        this.u8_4Element = Element.h(rs);
    }

    public l getKernelID_root() {
        return this.createKernelID(0, 3, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        this.forEach_root(ain, aout, null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m sc) {
        if (!ain.a.h.a(this.u8_4Element)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        // The output is checked against the same u8_4Element as the input, so the message text
        // alone does not say which side failed.
        if (!aout.a.h.a(this.u8_4Element)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        Type t0 = ain.a;
        Type t1 = aout.a;
        if (t0.g != t1.g || t0.a != t1.a || t0.b != t1.b || t0.d != t1.d) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }

        forEach(__exportForEach_root, ain, aout, null, sc);
    }

    public void invoke_set_params_utils_correct_saturation(float saturation) {
        // 4 is the size of the single float written below.
        c v = new c(4);
        v.a(saturation);
        invoke(__exportFuncSetParams_utils_correct_saturation, v);
    }
}
