/*
 * Wraps the compiled script in raw resource rs_effect_4_2. This class offers no parameter setter,
 * so the kernel is driven only through the allocations passed to forEach_root. That method rejects
 * either allocation unless its element is four unsigned 8-bit channels and the two agree in count,
 * width, height and mipmaps.
 */
package com.renlenex.effects.rs;

import android.content.res.Resources;

public class ScriptC_rs_effect_4_2 extends android.support.v8.renderscript.ScriptC {
    private static final String __rs_resource_name = "rs_effect_4_2";
    // Constructor
    public  ScriptC_rs_effect_4_2(android.support.v8.renderscript.RenderScript rs) {
        this(rs,
             rs.getApplicationContext().getResources(),
             rs.getApplicationContext().getResources().getIdentifier(
                 __rs_resource_name, "raw", rs.getApplicationContext().getPackageName()));
    }

    public  ScriptC_rs_effect_4_2(android.support.v8.renderscript.RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        // Built once per instance, so each launch compares against the same element.
        __U8_4 = android.support.v8.renderscript.Element.U8_4(rs);
    }

    private android.support.v8.renderscript.Element __U8_4;

    private final static int mExportForEachIdx_root = 0;

    public android.support.v8.renderscript.Script.KernelID getKernelID_root() {
        return createKernelID(mExportForEachIdx_root, 27, null, null);
    }

    public void forEach_root(android.support.v8.renderscript.Allocation ain, android.support.v8.renderscript.Allocation aout) {
        // Null launch options make the kernel cover the full extent of the allocations.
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
        // Any difference here throws. For example, a 640×480 input with a 480×640 output fails the
        // width test even though the counts match.
        if ((tIn.getCount() != tOut.getCount()) ||
            (tIn.getX() != tOut.getX()) ||
            (tIn.getY() != tOut.getY()) ||
            (tIn.hasMipmaps() != tOut.hasMipmaps())) {
            throw new android.support.v8.renderscript.RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }

        // Input and output are passed in separate positions, with no user data.
        forEach(mExportForEachIdx_root, ain, aout, null, sc);
    }
}
