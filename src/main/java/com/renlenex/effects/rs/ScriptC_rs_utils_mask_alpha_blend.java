/*
 * Wraps a script with one kernel over a single allocation checked against u8_4Element, plus an
 * invokable function taking three allocations. forEach_root passes its allocation in the output
 * position with null as input. mask1, mask2 and output are handed over only through
 * invoke_set_params_utils_mask_alpha_blend, which calls invoke with index 0.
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

public class ScriptC_rs_utils_mask_alpha_blend extends n {
    private Element u8_4Element;
    private static final String __rs_resource_name = "rs_utils_mask_alpha_blend";

    private static final int __exportForEach_root = 0;

    private static final int __exportFuncSetParams_utils_mask_alpha_blend = 0;

    public ScriptC_rs_utils_mask_alpha_blend(RenderScript rs) {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier("rs_utils_mask_alpha_blend", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_utils_mask_alpha_blend(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        this.u8_4Element = Element.h(rs);
    }

    public l getKernelID_root() {
        // Passes 26, the same value used by the other single-allocation kernels in diff_blur_gray
        // and the gradient mask.
        return this.createKernelID(0, 26, null, null);
    }

    public void forEach_root(Allocation ain) {
        this.forEach_root(ain, null);
    }

    public void forEach_root(Allocation ain, m sc) {
        if (!ain.a.h.a(this.u8_4Element)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }

        forEach(__exportForEach_root, null, ain, null, sc);
    }

    public void invoke_set_params_utils_mask_alpha_blend(Allocation mask1, Allocation mask2, Allocation output) {
        // 12 equals 3 x 4, four per allocation written below, with mask1, mask2 and output written
        // in that order.
        c v = new c(12);

        v.a(mask1);
        v.a(mask2);
        v.a(output);

        invoke(__exportFuncSetParams_utils_mask_alpha_blend, v);
    }
}
