/*
 * Wraps the compiled RenderScript script stored as raw resource rs_effect_40, exposing its kernel
 * at slot 0 and an invokable that takes three ints. forEach_root checks that the input and output
 * allocations both hold four-channel unsigned byte elements and agree in count, width, height and
 * mipmap presence, then launches the kernel from one into the other. invoke_set_params_effect_40
 * packs its three ints and calls the script function.
 */
package com.renlenex.effects.rs;

import android.content.res.Resources;
import android.support.v8.renderscript.FieldPacker;

public class ScriptC_rs_effect_40 extends android.support.v8.renderscript.ScriptC {
    private static final String __rs_resource_name = "rs_effect_40";
    // Constructor
    public  ScriptC_rs_effect_40(android.support.v8.renderscript.RenderScript rs) {
        // Looks up the raw resource by name in the application's own package; getIdentifier
        // returns 0 when no resource of that name exists.
        this(rs,
             rs.getApplicationContext().getResources(),
             rs.getApplicationContext().getResources().getIdentifier(
                 __rs_resource_name, "raw", rs.getApplicationContext().getPackageName()));
    }

    public  ScriptC_rs_effect_40(android.support.v8.renderscript.RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        // Set after super so that forEach_root can compare each allocation's element against four
        // unsigned 8-bit channels without building the element on every launch.
        __U8_4 = android.support.v8.renderscript.Element.U8_4(rs);
    }

    private android.support.v8.renderscript.Element __U8_4;


    private final static int mExportForEachIdx_root = 0;
    public android.support.v8.renderscript.Script.KernelID getKernelID_root() {
        // The signature value must agree with how the kernel is declared in the script; the
        // two-allocation wrappers here pass 27, the in-place ones 26.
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
        // Any of these differences refuses the launch with an exception before the script is
        // reached.
        if ((tIn.getCount() != tOut.getCount()) ||
            (tIn.getX() != tOut.getX()) ||
            (tIn.getY() != tOut.getY()) ||
            (tIn.hasMipmaps() != tOut.hasMipmaps())) {
            throw new android.support.v8.renderscript.RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }

        forEach(mExportForEachIdx_root, ain, aout, null, sc);
    }

    private final static int mExportFuncIdx_set_params_effect_40 = 0;
    public void invoke_set_params_effect_40(int x1, int x2, int x3) {
        // Twelve bytes hold the three ints at four bytes each, added in the order the script
        // function takes its parameters.
        FieldPacker set_params_effect_40_fp = new FieldPacker(12);
        set_params_effect_40_fp.addI32(x1);
        set_params_effect_40_fp.addI32(x2);
        set_params_effect_40_fp.addI32(x3);
        invoke(mExportFuncIdx_set_params_effect_40, set_params_effect_40_fp);
    }

}
