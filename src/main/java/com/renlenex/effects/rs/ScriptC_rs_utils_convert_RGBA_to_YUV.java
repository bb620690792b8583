/*
 * Wraps a script with one kernel from an allocation checked against u8_4Element to one checked
 * against i32_3Element, plus one invokable function that takes three ints. forEach_root checks
 * both element types and four matching Type fields before launching slot 0, which getKernelID_root
 * also targets. invoke_set_params_RGBA_to_YUV reaches the script through invoke rather than a
 * launch.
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

public class ScriptC_rs_utils_convert_RGBA_to_YUV extends n {
    private Element u8_4Element;
    private Element i32_3Element;
    private static final String __rs_resource_name = "rs_utils_convert_rgba_to_yuv";

    private static final int __exportForEach_root = 0;

    /**
     * Shares the value 0 with __exportForEach_root, but this one is only passed to invoke and that
     * one only to forEach.
     */
    private static final int __exportFuncSetParams_RGBA_to_YUV = 0;

    public ScriptC_rs_utils_convert_RGBA_to_YUV(RenderScript rs) {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier("rs_utils_convert_rgba_to_yuv", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_utils_convert_RGBA_to_YUV(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        this.u8_4Element = Element.h(rs);
        this.i32_3Element = Element.i(rs);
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
        if (!aout.a.h.a(this.i32_3Element)) {
            throw new RSRuntimeException("Type mismatch with I32_3!");
        }
        Type t0 = ain.a;
        Type t1 = aout.a;
        // A difference in any one of the four fields throws before forEach is called.
        if (t0.g != t1.g || t0.a != t1.a || t0.b != t1.b || t0.d != t1.d) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }

        forEach(__exportForEach_root, ain, aout, null, sc);
    }

    public void invoke_set_params_RGBA_to_YUV(int first, int second, int third) {
        // 12 equals 3 x 4, one four-byte int for each argument; change it together with the writes
        // below.
        c v = new c(12);
        v.b(first);
        v.b(second);
        v.b(third);
        invoke(__exportFuncSetParams_RGBA_to_YUV, v);
    }
}
