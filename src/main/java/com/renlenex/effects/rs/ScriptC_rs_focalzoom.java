/*
 * Launches the kernel of the compiled script in raw resource rs_focalzoom from ain to aout once
 * both have four-channel unsigned byte elements and equal count, width, height and mipmap
 * presence. A failed check throws RSRuntimeException and nothing runs. invoke_set_params_focalzoom
 * hands the script an allocation, orig, plus the ints x0, x1 and y.
 */
package com.renlenex.effects.rs;

import android.content.res.Resources;
import android.support.v8.renderscript.FieldPacker;

public class ScriptC_rs_focalzoom extends android.support.v8.renderscript.ScriptC {
    private static final String __rs_resource_name = "rs_focalzoom";
    // Constructor
    public  ScriptC_rs_focalzoom(android.support.v8.renderscript.RenderScript rs) {
        this(rs,
             rs.getApplicationContext().getResources(),
             rs.getApplicationContext().getResources().getIdentifier(
                 __rs_resource_name, "raw", rs.getApplicationContext().getPackageName()));
    }

    public  ScriptC_rs_focalzoom(android.support.v8.renderscript.RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        __U8_4 = android.support.v8.renderscript.Element.U8_4(rs);
    }

    private android.support.v8.renderscript.Element __U8_4;

    private final static int mExportForEachIdx_root = 0;
    public android.support.v8.renderscript.Script.KernelID getKernelID_root() {
        // The signature value must agree with the script's kernel declaration.
        return createKernelID(mExportForEachIdx_root, 27, null, null);
    }

    public void forEach_root(android.support.v8.renderscript.Allocation ain, android.support.v8.renderscript.Allocation aout) {
        // Delegates with null options, so the whole allocation is processed.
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
        // For example, a 100×100 input and a 100×100 output pass only if both have mipmaps or
        // neither does.
        if ((tIn.getCount() != tOut.getCount()) ||
            (tIn.getX() != tOut.getX()) ||
            (tIn.getY() != tOut.getY()) ||
            (tIn.hasMipmaps() != tOut.hasMipmaps())) {
            throw new android.support.v8.renderscript.RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }

        forEach(mExportForEachIdx_root, ain, aout, null, sc);
    }

    private final static int mExportFuncIdx_set_params_focalzoom = 0;
    public void invoke_set_params_focalzoom(android.support.v8.renderscript.Allocation orig, int x0, int x1, int y) {
        // Sixteen bytes are four for the orig handle and twelve for x0, x1 and y; the add order
        // fixes which script parameter gets which value.
        FieldPacker set_params_focalzoom_fp = new FieldPacker(16);
        set_params_focalzoom_fp.addObject(orig);
        set_params_focalzoom_fp.addI32(x0);
        set_params_focalzoom_fp.addI32(x1);
        set_params_focalzoom_fp.addI32(y);
        // Invokable slot 0 is numbered separately from the kernel's forEach slot 0.
        invoke(mExportFuncIdx_set_params_focalzoom, set_params_focalzoom_fp);
    }

}
