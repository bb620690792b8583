/*
 * Sends one int, n, to the compiled script in raw resource rs_halftonedots_1 through
 * invoke_set_params_halftonedots_1. forEach_root runs the kernel in place over a single allocation
 * of one-channel unsigned bytes.
 */
package com.renlenex.effects.rs;

import android.content.res.Resources;
import android.support.v8.renderscript.FieldPacker;

public class ScriptC_rs_halftonedots_1 extends android.support.v8.renderscript.ScriptC {
    private static final String __rs_resource_name = "rs_halftonedots_1";
    // Constructor
    public  ScriptC_rs_halftonedots_1(android.support.v8.renderscript.RenderScript rs) {
        this(rs,
             rs.getApplicationContext().getResources(),
             rs.getApplicationContext().getResources().getIdentifier(
                 __rs_resource_name, "raw", rs.getApplicationContext().getPackageName()));
    }

    public  ScriptC_rs_halftonedots_1(android.support.v8.renderscript.RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        // This is a single unsigned byte element, so allocations with more channels fail the check
        // in forEach_root.
        __U8 = android.support.v8.renderscript.Element.U8(rs);
    }

    private android.support.v8.renderscript.Element __U8;

    private final static int mExportForEachIdx_root = 0;
    public android.support.v8.renderscript.Script.KernelID getKernelID_root() {
        return createKernelID(mExportForEachIdx_root, 26, null, null);
    }

    public void forEach_root(android.support.v8.renderscript.Allocation ain) {
        forEach_root(ain, null);
    }

    public void forEach_root(android.support.v8.renderscript.Allocation ain, android.support.v8.renderscript.Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8)) {
            throw new android.support.v8.renderscript.RSRuntimeException("Type mismatch with U8!");
        }

        // Passing ain as the output with a null input makes the kernel write over ain itself.
        forEach(mExportForEachIdx_root, null, ain, null, sc);
    }

    private final static int mExportFuncIdx_set_params_halftonedots_1 = 0;
    public void invoke_set_params_halftonedots_1(int n) {
        // Four bytes hold the single int n, which is sent to invokable slot 0.
        FieldPacker set_params_halftonedots_1_fp = new FieldPacker(4);
        set_params_halftonedots_1_fp.addI32(n);
        invoke(mExportFuncIdx_set_params_halftonedots_1, set_params_halftonedots_1_fp);
    }

}
