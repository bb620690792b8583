/*
 * Pairs a one-int parameter call with a two-allocation kernel from the compiled script in raw
 * resource rs_effect_4_3. invoke_set_params_effect_4_3 hands its int to the script function at
 * invokable slot 0. forEach_root runs the kernel at slot 0 from one allocation into another after
 * checking that both use four-channel unsigned byte elements and matching dimensions.
 */
package com.renlenex.effects.rs;

import android.content.res.Resources;
import android.support.v8.renderscript.FieldPacker;

public class ScriptC_rs_effect_4_3 extends android.support.v8.renderscript.ScriptC {
    private static final String __rs_resource_name = "rs_effect_4_3";
    // Constructor
    public  ScriptC_rs_effect_4_3(android.support.v8.renderscript.RenderScript rs) {
        // The one-argument constructor resolves the resource id itself and delegates, so callers
        // holding their own Resources can use the three-argument form instead.
        this(rs,
             rs.getApplicationContext().getResources(),
             rs.getApplicationContext().getResources().getIdentifier(
                 __rs_resource_name, "raw", rs.getApplicationContext().getPackageName()));
    }

    public  ScriptC_rs_effect_4_3(android.support.v8.renderscript.RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        __U8_4 = android.support.v8.renderscript.Element.U8_4(rs);
    }

    private android.support.v8.renderscript.Element __U8_4;

    private final static int mExportForEachIdx_root = 0;
    public android.support.v8.renderscript.Script.KernelID getKernelID_root() {
        // A KernelID lets this kernel be placed in a ScriptGroup; the signature value has to match
        // the script's kernel declaration.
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

        forEach(mExportForEachIdx_root, ain, aout, null, sc);
    }

    /**
     * Invokable functions are numbered apart from kernels, so this slot 0 does not collide with
     * the kernel slot 0 above.
     */
    private final static int mExportFuncIdx_set_params_effect_4_3 = 0;
    public void invoke_set_params_effect_4_3(int x1) {
        // Four bytes cover exactly the single int that is added.
        FieldPacker set_params_effect_4_3_fp = new FieldPacker(4);
        set_params_effect_4_3_fp.addI32(x1);
        invoke(mExportFuncIdx_set_params_effect_4_3, set_params_effect_4_3_fp);
    }

}
