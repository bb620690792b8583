/*
 * Pairs a one-int parameter call with a kernel, from the compiled script in raw resource
 * rs_effect_7, that reads one allocation of four-channel unsigned bytes and writes another.
 * forEach_root refuses mismatched elements or dimensions with RSRuntimeException before launching.
 * invoke_set_params_effect_7 sends its int to the script's first invokable function.
 */
package com.renlenex.effects.rs;

import android.content.res.Resources;
import android.support.v8.renderscript.FieldPacker;

public class ScriptC_rs_effect_7 extends android.support.v8.renderscript.ScriptC {
    private static final String __rs_resource_name = "rs_effect_7";
    // Constructor
    public  ScriptC_rs_effect_7(android.support.v8.renderscript.RenderScript rs) {
        // The lookup uses the application context, so the script is found in the app's own package
        // whichever context created rs.
        this(rs, rs.getApplicationContext().getResources(), rs.getApplicationContext().getResources().getIdentifier(__rs_resource_name, "raw", rs.getApplicationContext().getPackageName()));
    }

    public  ScriptC_rs_effect_7(android.support.v8.renderscript.RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        __U8_4 = android.support.v8.renderscript.Element.U8_4(rs);
    }

    private android.support.v8.renderscript.Element __U8_4;

    private final static int mExportForEachIdx_root = 0;
    public android.support.v8.renderscript.Script.KernelID getKernelID_root() {
        return createKernelID(mExportForEachIdx_root, 27, null, null);
    }

    public void forEach_root(android.support.v8.renderscript.Allocation ain, android.support.v8.renderscript.Allocation aout) {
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

        // The fourth argument carries no user data; sc may limit the launch range, and null means
        // the whole allocation.
        forEach(mExportForEachIdx_root, ain, aout, null, sc);
    }

    private final static int mExportFuncIdx_set_params_effect_7 = 0;
    public void invoke_set_params_effect_7(int p) {
        // Four bytes hold p. Changing the script function's parameter list means changing both
        // this size and the add calls.
        FieldPacker set_params_effect_7_helper_fp = new FieldPacker(4);
        set_params_effect_7_helper_fp.addI32(p);
        invoke(mExportFuncIdx_set_params_effect_7, set_params_effect_7_helper_fp);
    }
}
