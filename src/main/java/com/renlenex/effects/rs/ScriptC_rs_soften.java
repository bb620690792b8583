/*
 * Wraps the script resource named by __rs_resource_name. invoke_set_params_soften sends a mask
 * allocation and a power value to function slot 0. forEach_root dispatches kernel slot 0 over ain
 * and aout. Before dispatching, it requires both allocations to pass the __U8_4 check and to agree
 * on four Type fields, and it throws an RSRuntimeException otherwise.
 */
package com.renlenex.effects.rs;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Type;
import android.support.v8.renderscript.c;
import android.support.v8.renderscript.l;
import android.support.v8.renderscript.m;
import android.support.v8.renderscript.n;

public class ScriptC_rs_soften extends n {
    private static final int mExportForEachIdx_root = 0;
    private static final int mExportFuncIdx_set_params_soften = 0;
    private static final String __rs_resource_name = "rs_soften";
    /**
     * Set from Element.h(rs) in the constructor and compared with both allocations' elements.
     */
    private Element __U8_4;

    public ScriptC_rs_soften(RenderScript rs) {
        // If the package from rs.b has no raw resource of this name, getIdentifier yields 0.
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_soften(RenderScript rs, Resources resources, int resourceID) {
        super(rs, resources, resourceID);
        this.__U8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        return createKernelID(0, 27, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        forEach_root(ain, aout, null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m sc) {
        // Input then output are checked against __U8_4, and each failure throws the same message.
        if (ain.a.h.a(this.__U8_4)) {
            if (aout.a.h.a(this.__U8_4)) {
                Type t0 = ain.a;
                Type t1 = aout.a;
                // All four compared Type fields must match between ain and aout, or the method
                // throws.
                if (t0.g != t1.g || t0.a != t1.a || t0.b != t1.b || t0.d != t1.d) {
                    throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
                }
                forEach(0, ain, aout, null, sc);
                return;
            }
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        throw new RSRuntimeException("Type mismatch with U8_4!");
    }

    public void invoke_set_params_soften(Allocation aMask, int aSoftenPower) {
        // 8 bytes is 4 for aMask plus 4 for aSoftenPower, in that order.
        c fp = new c(8);
        fp.a(aMask);
        fp.b(aSoftenPower);
        invoke(0, fp);
    }
}
