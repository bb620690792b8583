/*
 * Wraps a script with one kernel whose input and output are both checked against u8_4Element and
 * must agree in four Type fields, plus an invokable function taking radius, x, y and strength.
 * forEach_root checks and launches slot 0, which is also the slot behind getKernelID_root.
 * invoke_set_params_utils_draw_circular_gradient packs its values and calls invoke with index 0.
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

public class ScriptC_rs_utils_draw_circular_gradient extends n {
    private Element u8_4Element;
    private static final String __rs_resource_name = "rs_utils_draw_circular_gradient";

    private static final int __exportForEach_root = 0;

    private static final int __exportFuncSetParams_utils_draw_circular_gradient = 0;

    public ScriptC_rs_utils_draw_circular_gradient(RenderScript rs) {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier("rs_utils_draw_circular_gradient", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_utils_draw_circular_gradient(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        // A single element field covers both sides of forEach_root.
        this.u8_4Element = Element.h(rs);
    }

    public l getKernelID_root() {
        return this.createKernelID(0, 27, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        this.forEach_root(ain, aout, null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m sc) {
        if (!ain.a.h.a(this.u8_4Element)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        if (!aout.a.h.a(this.u8_4Element)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        Type t0 = ain.a;
        Type t1 = aout.a;
        if (t0.g != t1.g || t0.a != t1.a || t0.b != t1.b || t0.d != t1.d) {
            // Allocations that pass both element checks can still fail here if any of the four
            // Type fields differ.
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }

        forEach(__exportForEach_root, ain, aout, null, sc);
    }

    public void invoke_set_params_utils_draw_circular_gradient(int radius, int x, int y, float strength) {
        // 16 equals 4 x 4: three ints and one float, with the float written last, after radius, x
        // and y.
        c v = new c(16);
        v.b(radius);
        v.b(x);
        v.b(y);
        v.a(strength);

        invoke(__exportFuncSetParams_utils_draw_circular_gradient, v);
    }
}
