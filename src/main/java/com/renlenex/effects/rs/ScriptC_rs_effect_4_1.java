/*
 * Runs the single kernel of the compiled script in raw resource rs_effect_4_1 in place over one
 * allocation of four-channel unsigned byte elements, with no parameters to set.
 */
package com.renlenex.effects.rs;

import android.content.res.Resources;

public class ScriptC_rs_effect_4_1 extends android.support.v8.renderscript.ScriptC {
    private static final String __rs_resource_name = "rs_effect_4_1";
    // Constructor
    public  ScriptC_rs_effect_4_1(android.support.v8.renderscript.RenderScript rs) {
        this(rs,
             rs.getApplicationContext().getResources(),
             rs.getApplicationContext().getResources().getIdentifier(
                 __rs_resource_name, "raw", rs.getApplicationContext().getPackageName()));
    }

    public  ScriptC_rs_effect_4_1(android.support.v8.renderscript.RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        __U8_4 = android.support.v8.renderscript.Element.U8_4(rs);
    }

    private android.support.v8.renderscript.Element __U8_4;

    private final static int mExportForEachIdx_root = 0;
    public android.support.v8.renderscript.Script.KernelID getKernelID_root() {
        // Passes 26, where the two-allocation wrappers pass 27; the value must match the kernel's
        // declaration in the script.
        return createKernelID(mExportForEachIdx_root, 26, null, null);
    }

    public void forEach_root(android.support.v8.renderscript.Allocation ain) {
        forEach_root(ain, null);
    }

    public void forEach_root(android.support.v8.renderscript.Allocation ain, android.support.v8.renderscript.Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8_4)) {
            throw new android.support.v8.renderscript.RSRuntimeException("Type mismatch with U8_4!");
        }

        // The allocation goes in the output position with a null input, so the kernel overwrites
        // its contents. No dimension check is done because only one allocation is involved.
        forEach(mExportForEachIdx_root, null, ain, null, sc);
    }

}
