/*
 * Wraps the compiled script in raw resource rs_hdr_1. invoke_set_params_hdr_1 passes the script an
 * allocation, a0, and a float, vigStrength. forEach_root launches the kernel from ain into aout
 * once both pass the element check for four unsigned 8-bit channels and agree in count, width,
 * height and mipmaps. Otherwise RSRuntimeException is thrown and no launch happens.
 */
package com.renlenex.effects.rs;

import android.content.res.Resources;
import android.support.v8.renderscript.FieldPacker;

public class ScriptC_rs_hdr_1 extends android.support.v8.renderscript.ScriptC {
    private static final String __rs_resource_name = "rs_hdr_1";
    // Constructor
    public  ScriptC_rs_hdr_1(android.support.v8.renderscript.RenderScript rs) {
        this(rs,
             rs.getApplicationContext().getResources(),
             rs.getApplicationContext().getResources().getIdentifier(
                 __rs_resource_name, "raw", rs.getApplicationContext().getPackageName()));
    }

    public  ScriptC_rs_hdr_1(android.support.v8.renderscript.RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        // Stored for the element checks in forEach_root; it depends on the rs context given to the
        // constructor.
        __U8_4 = android.support.v8.renderscript.Element.U8_4(rs);
    }

    private android.support.v8.renderscript.Element __U8_4;

    private final static int mExportForEachIdx_root = 0;
    public android.support.v8.renderscript.Script.KernelID getKernelID_root() {
        return createKernelID(mExportForEachIdx_root, 27, null, null);
    }

    public void forEach_root(android.support.v8.renderscript.Allocation ain, android.support.v8.renderscript.Allocation aout) {
        // Null options mean the whole allocation is processed.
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
        if ((tIn.getCount() != tOut.getCount()) ||
            (tIn.getX() != tOut.getX()) ||
            (tIn.getY() != tOut.getY()) ||
            (tIn.hasMipmaps() != tOut.hasMipmaps())) {
            throw new android.support.v8.renderscript.RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }

        // Input and output go in separate positions, and no user data is passed.
        forEach(mExportForEachIdx_root, ain, aout, null, sc);
    }

    private final static int mExportFuncIdx_set_params_hdr_1 = 0;
    public void invoke_set_params_hdr_1(android.support.v8.renderscript.Allocation a0, float vigStrength) {
        // Eight bytes are four for the a0 handle and four for the 32-bit float.
        FieldPacker set_params_hdr_1_fp = new FieldPacker(8);
        set_params_hdr_1_fp.addObject(a0);
        // addF32 writes vigStrength as a 32-bit float after the handle, matching a float parameter
        // in the script function.
        set_params_hdr_1_fp.addF32(vigStrength);
        invoke(mExportFuncIdx_set_params_hdr_1, set_params_hdr_1_fp);
    }

}
