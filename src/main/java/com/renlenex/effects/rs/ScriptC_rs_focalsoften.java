/*
 * Runs the kernel of the compiled script in raw resource rs_focalsoften in place over one
 * allocation of single unsigned byte elements. invoke_set_params_focalsoften passes the script a
 * separate allocation, orig, together with the four ints size, x0, x1 and y.
 */
package com.renlenex.effects.rs;

import android.content.res.Resources;
import android.support.v8.renderscript.FieldPacker;

public class ScriptC_rs_focalsoften extends android.support.v8.renderscript.ScriptC {
    private static final String __rs_resource_name = "rs_focalsoften";
    // Constructor
    public  ScriptC_rs_focalsoften(android.support.v8.renderscript.RenderScript rs) {
        this(rs,
             rs.getApplicationContext().getResources(),
             rs.getApplicationContext().getResources().getIdentifier(
                 __rs_resource_name, "raw", rs.getApplicationContext().getPackageName()));
    }

    public  ScriptC_rs_focalsoften(android.support.v8.renderscript.RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        // This is a single-channel element, unlike the four-channel one used by most wrappers in
        // this package, so forEach_root rejects four-channel allocations.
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

        // The one allocation is passed as the output with a null input, so the results replace its
        // contents.
        forEach(mExportForEachIdx_root, null, ain, null, sc);
    }

    private final static int mExportFuncIdx_set_params_focalsoften = 0;
    public void invoke_set_params_focalsoften(android.support.v8.renderscript.Allocation orig, int size, int x0, int x1, int y) {
        // Twenty bytes are four for the orig handle plus four ints of four bytes each, packed in
        // the order the script function takes them.
        FieldPacker set_params_focalsoften_fp = new FieldPacker(20);
        set_params_focalsoften_fp.addObject(orig);
        set_params_focalsoften_fp.addI32(size);
        set_params_focalsoften_fp.addI32(x0);
        set_params_focalsoften_fp.addI32(x1);
        set_params_focalsoften_fp.addI32(y);
        invoke(mExportFuncIdx_set_params_focalsoften, set_params_focalsoften_fp);
    }
}
