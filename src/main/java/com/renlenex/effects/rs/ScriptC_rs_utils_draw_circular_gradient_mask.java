/*
 * Wraps a script with one kernel over a single allocation checked against u8Element, plus an
 * invokable function taking a source allocation and six ints. forEach_root passes its allocation
 * in the output position with null as input, so only the element check applies.
 * invoke_set_params_utils_draw_circular_gradient_mask writes source first, then radius, both
 * centre pairs and offset, and calls invoke with index 0.
 */
package com.renlenex.effects.rs;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.c;
import android.support.v8.renderscript.l;
import android.support.v8.renderscript.m;
import android.support.v8.renderscript.n;

public class ScriptC_rs_utils_draw_circular_gradient_mask extends n {
    private Element u8Element;
    private static final String __rs_resource_name = "rs_utils_draw_circular_gradient_mask";

    private static final int __exportForEach_root = 0;

    private static final int __exportFuncSetParams_utils_draw_circular_gradient_mask = 0;

    public ScriptC_rs_utils_draw_circular_gradient_mask(RenderScript rs) {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier("rs_utils_draw_circular_gradient_mask", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_utils_draw_circular_gradient_mask(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        this.u8Element = Element.a(rs);
    }

    public l getKernelID_root() {
        return this.createKernelID(0, 26, null, null);
    }

    public void forEach_root(Allocation ain) {
        this.forEach_root(ain, null);
    }

    public void forEach_root(Allocation ain, m sc) {
        // No dimension comparison follows, since only one allocation is given.
        if (!ain.a.h.a(this.u8Element)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }

        // ain is passed second and the first argument is null, matching the single-allocation
        // pattern in diff_blur_gray.
        forEach(__exportForEach_root, null, ain, null, sc);
    }

    public void invoke_set_params_utils_draw_circular_gradient_mask(Allocation source, int radius, int centerX1, int centerY1,
                                                                    int centerX2, int centerY2, int offset) {
        // 28 equals 7 x 4: one allocation and six ints.
        c v = new c(28);

        v.a(source);
        v.b(radius);
        v.b(centerX1);
        v.b(centerY1);
        v.b(centerX2);
        v.b(centerY2);
        v.b(offset);

        invoke(__exportFuncSetParams_utils_draw_circular_gradient_mask, v);
    }
}
