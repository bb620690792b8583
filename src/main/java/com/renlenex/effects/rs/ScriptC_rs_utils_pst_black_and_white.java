/*
 * Wraps a script with one kernel whose input and output are both checked against u8_4Element and
 * must agree in four Type fields, plus an invokable function taking six ints. forEach_root checks
 * and launches slot 0, matching getKernelID_root. invoke_set_params_utils_pst_black_and_white
 * writes lr, lg, lb, then gr, gg, gb, and calls invoke with index 0.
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

public class ScriptC_rs_utils_pst_black_and_white extends n {
    private Element u8_4Element;
    private static final String __rs_resource_name = "rs_utils_pst_black_and_white";

    private static final int __exportForEach_root = 0;

    private static final int __exportFuncSetParams_utils_pst_black_and_white = 0;

    public ScriptC_rs_utils_pst_black_and_white(RenderScript rs) {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier("rs_utils_pst_black_and_white", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_utils_pst_black_and_white(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        this.u8_4Element = Element.h(rs);
    }

    public l getKernelID_root() {
        // Passes 3, the same value as the gray and saturation classes, rather than the 27 used by
        // the LAB, YUV and circular-gradient classes.
        return this.createKernelID(0, 3, null, null);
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
        // A mismatch in any one of the four compared fields throws, even when both element checks
        // passed.
        if (t0.g != t1.g || t0.a != t1.a || t0.b != t1.b || t0.d != t1.d) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }

        forEach(__exportForEach_root, ain, aout, null, sc);
    }

    public void invoke_set_params_utils_pst_black_and_white(int lr, int lg, int lb,
                                                            int gr, int gg, int gb) {
        // 24 equals 6 x 4, one four-byte int per argument.
        c v = new c(24);

        // The writes follow the parameter order, with the l group before the g group.
        v.b(lr);
        v.b(lg);
        v.b(lb);
        v.b(gr);
        v.b(gg);
        v.b(gb);

        invoke(__exportFuncSetParams_utils_pst_black_and_white, v);
    }
}
