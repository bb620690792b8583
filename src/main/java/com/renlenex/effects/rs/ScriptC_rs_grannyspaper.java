/*
 * Wraps the compiled script in raw resource rs_grannyspaper. Its parameter call hands the script
 * three allocations (bggen, skygen and grassgen) along with four ints. forEach_root launches the
 * single kernel from ain into aout after checking that both hold four-channel unsigned byte
 * elements with matching count, width, height and mipmaps.
 */
package com.renlenex.effects.rs;

import android.content.res.Resources;
import android.support.v8.renderscript.FieldPacker;

public class ScriptC_rs_grannyspaper extends android.support.v8.renderscript.ScriptC {
    private static final String __rs_resource_name = "rs_grannyspaper";
    // Constructor
    public  ScriptC_rs_grannyspaper(android.support.v8.renderscript.RenderScript rs) {
        // Resolves the raw resource id from the application package before delegating; a name with
        // no matching resource gives id 0.
        this(rs,
             rs.getApplicationContext().getResources(),
             rs.getApplicationContext().getResources().getIdentifier(
                 __rs_resource_name, "raw", rs.getApplicationContext().getPackageName()));
    }

    public  ScriptC_rs_grannyspaper(android.support.v8.renderscript.RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        // Created after super because the element needs the RenderScript context; each element
        // check in forEach_root reuses it.
        __U8_4 = android.support.v8.renderscript.Element.U8_4(rs);
    }

    private android.support.v8.renderscript.Element __U8_4;

    private final static int mExportForEachIdx_root = 0;
    public android.support.v8.renderscript.Script.KernelID getKernelID_root() {
        // This is the same signature value as the other input-and-output wrappers here, and it has
        // to match the kernel declared in the script.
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

        // Launches with no user data; a null sc covers the whole allocation.
        forEach(mExportForEachIdx_root, ain, aout, null, sc);
    }

    private final static int mExportFuncIdx_set_params_grannyspaper = 0;
    public void invoke_set_params_grannyspaper(android.support.v8.renderscript.Allocation bggen, android.support.v8.renderscript.Allocation skygen, android.support.v8.renderscript.Allocation grassgen, int bgH, int skyH, int grassH, int bgW) {
        // Twenty-eight bytes hold three allocation handles and four ints at four bytes each, so 7
        // × 4 = 28.
        FieldPacker set_params_grannyspaper_fp = new FieldPacker(28);
        set_params_grannyspaper_fp.addObject(bggen);
        set_params_grannyspaper_fp.addObject(skygen);
        set_params_grannyspaper_fp.addObject(grassgen);
        // The ints follow the three handles, mirroring the script function's parameter order;
        // swapping any add call would shift values into the wrong parameters.
        set_params_grannyspaper_fp.addI32(bgH);
        set_params_grannyspaper_fp.addI32(skyH);
        set_params_grannyspaper_fp.addI32(grassH);
        set_params_grannyspaper_fp.addI32(bgW);
        invoke(mExportFuncIdx_set_params_grannyspaper, set_params_grannyspaper_fp);
    }

}
