/*
 * Wraps the compiled script in raw resource rs_halftonedots_2. invoke_set_params_halftonedots_2
 * passes the script an allocation, img_orig, and two ints, n and dark. forEach_root runs the
 * kernel from ain into aout after confirming that both are four-channel unsigned byte allocations
 * with equal count, width, height and mipmap presence.
 */
package com.renlenex.effects.rs;

import android.content.res.Resources;
import android.support.v8.renderscript.FieldPacker;

public class ScriptC_rs_halftonedots_2 extends android.support.v8.renderscript.ScriptC {
    private static final String __rs_resource_name = "rs_halftonedots_2";
    // Constructor
    public  ScriptC_rs_halftonedots_2(android.support.v8.renderscript.RenderScript rs) {
        this(rs,
             rs.getApplicationContext().getResources(),
             rs.getApplicationContext().getResources().getIdentifier(
                 __rs_resource_name, "raw", rs.getApplicationContext().getPackageName()));
    }

    public  ScriptC_rs_halftonedots_2(android.support.v8.renderscript.RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        __U8_4 = android.support.v8.renderscript.Element.U8_4(rs);
    }

    private android.support.v8.renderscript.Element __U8_4;

    private final static int mExportForEachIdx_root = 0;
    public android.support.v8.renderscript.Script.KernelID getKernelID_root() {
        // The KernelID is for use in a ScriptGroup; its signature value must match the kernel's
        // declaration in the script.
        return createKernelID(mExportForEachIdx_root, 27, null, null);
    }

    public void forEach_root(android.support.v8.renderscript.Allocation ain, android.support.v8.renderscript.Allocation aout) {
        // Passes null options, so the kernel runs over every cell.
        forEach_root(ain, aout, null);
    }

    public void forEach_root(android.support.v8.renderscript.Allocation ain, android.support.v8.renderscript.Allocation aout, android.support.v8.renderscript.Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8_4)) {
            throw new android.support.v8.renderscript.RSRuntimeException("Type mismatch with U8_4!");
        }
        // check aout
        if (!aout.getType().getElement().isCompatible(__U8_4)) {
            throw new android.support.v8.renderscript.RSRuntimeException("Type mismatch with U8_4!");
        }
        // Verify dimensions
        android.support.v8.renderscript.Type tIn = ain.getType();
        android.support.v8.renderscript.Type tOut = aout.getType();
        // Equal counts are not enough: a 200×50 input and a 100×100 output both hold 10000 cells
        // but fail on width.
        if ((tIn.getCount() != tOut.getCount()) ||
            (tIn.getX() != tOut.getX()) ||
            (tIn.getY() != tOut.getY()) ||
            (tIn.hasMipmaps() != tOut.hasMipmaps())) {
            throw new android.support.v8.renderscript.RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }

        forEach(mExportForEachIdx_root, ain, aout, null, sc);
    }

    private final static int mExportFuncIdx_set_params_halftonedots_2 = 0;
    public void invoke_set_params_halftonedots_2(android.support.v8.renderscript.Allocation img_orig, int n, int dark) {
        // Twelve bytes are four for the img_orig handle and four each for n and dark.
        FieldPacker set_params_halftonedots_2_fp = new FieldPacker(12);
        set_params_halftonedots_2_fp.addObject(img_orig);
        set_params_halftonedots_2_fp.addI32(n);
        set_params_halftonedots_2_fp.addI32(dark);
        // Sent to invokable slot 0, which is numbered separately from the kernel slot.
        invoke(mExportFuncIdx_set_params_halftonedots_2, set_params_halftonedots_2_fp);
    }

}
