/*
 * Wraps a script that exposes no kernel methods, only one invokable function:
 * invoke_set_params_utils_image_integral writes two allocations, image then out, and calls invoke
 * with index 0.
 */
package com.renlenex.effects.rs;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.c;
import android.support.v8.renderscript.n;

public class ScriptC_rs_utils_create_integral_image extends n {
    private static final String __rs_resource_name = "rs_utils_create_integral_image";

    private static final int __exportFuncSetParams_utils_image_integral = 0;

    public ScriptC_rs_utils_create_integral_image(RenderScript rs) {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier("rs_utils_create_integral_image", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_utils_create_integral_image(RenderScript rs, Resources resources, int id) {
        // Unlike the other classes, no element field is set up, since nothing here checks
        // allocation types.
        super(rs, resources, id);
    }

    public void invoke_set_params_utils_image_integral(Allocation image, Allocation out) {
        // 8 equals 2 x 4, matching the four-per-allocation sizing used across these classes.
        c v = new c(8);

        v.a(image);
        v.a(out);

        invoke(__exportFuncSetParams_utils_image_integral, v);
    }
}
