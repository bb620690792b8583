/*
 * Wraps a script with one kernel that runs over a single allocation checked against u8Element,
 * plus an invokable function taking two allocations and two ints. forEach_root passes that
 * allocation in the output position with null as input, so no dimension check applies. The source
 * and destination images are handed over only through invoke_set_params_utils_diff_blur_gray.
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

public class ScriptC_rs_utils_diff_blur_gray extends n {
    private Element u8Element;
    private static final String __rs_resource_name = "rs_utils_diff_blur_gray";

    private static final int __exportForEach_root = 0;

    private static final int __exportFuncSetParams_utils_diff_blur_gray = 0;

    public ScriptC_rs_utils_diff_blur_gray(RenderScript rs) {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier("rs_utils_diff_blur_gray", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_utils_diff_blur_gray(RenderScript rs, Resources resources, int id) {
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
        if (!ain.a.h.a(this.u8Element)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }

        // ain goes in the second position, where the two-allocation classes pass aout, and the
        // first argument is null.
        forEach(__exportForEach_root, null, ain, null, sc);
    }

    public void invoke_set_params_utils_diff_blur_gray(Allocation srcImg, Allocation dstImg, int srcWidth, int srcHeight) {
        // 16 equals 4 x 4: two allocations and two ints, written in that order.
        c v = new c(16);

        v.a(srcImg);
        v.a(dstImg);
        v.b(srcWidth);
        v.b(srcHeight);

        invoke(__exportFuncSetParams_utils_diff_blur_gray, v);
    }
}
