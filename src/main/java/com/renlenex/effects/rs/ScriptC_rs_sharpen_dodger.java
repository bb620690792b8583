/*
 * Wraps the script resource named by __rs_resource_name. invoke_set_params_sharpen_dodger sends
 * width, height and exp to function slot 0. forEach_root dispatches kernel slot 0 over ain and
 * aout. Before dispatching, it requires both allocations to pass the check against __U8_4 and to
 * agree on four Type fields, and it throws an RSRuntimeException otherwise.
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

public class ScriptC_rs_sharpen_dodger extends n {
    private static final int mExportForEachIdx_root = 0;
    private static final int mExportFuncIdx_set_params_sharpen_dodger = 0;
    private static final String __rs_resource_name = "rs_sharpen_dodger";
    /**
     * Created from Element.h(rs) once per instance and compared with both allocations' elements.
     */
    private Element __U8_4;

    public ScriptC_rs_sharpen_dodger(RenderScript rs) {
        // getIdentifier returns 0 when the raw resource is absent from the package reported by
        // rs.b.
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_sharpen_dodger(RenderScript rs, Resources resources, int resourceID) {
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
        // The input is checked first, then the output. Both failures throw the same U8_4 message.
        if (ain.a.h.a(this.__U8_4)) {
            if (aout.a.h.a(this.__U8_4)) {
                Type t0 = ain.a;
                Type t1 = aout.a;
                // The two Types must agree on all four compared fields, and a single difference
                // throws before dispatch.
                if (t0.g != t1.g || t0.a != t1.a || t0.b != t1.b || t0.d != t1.d) {
                    throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
                }
                // Slot 0 is dispatched with a null fourth argument and the caller's sc, which is
                // null when the two-argument overload is used.
                forEach(0, ain, aout, null, sc);
                return;
            }
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        throw new RSRuntimeException("Type mismatch with U8_4!");
    }

    public void invoke_set_params_sharpen_dodger(int width, int height, int exp) {
        // 12 bytes covers three 4-byte ints, written as width, height, exp.
        c fp = new c(12);
        fp.b(width);
        fp.b(height);
        fp.b(exp);
        invoke(0, fp);
    }
}
