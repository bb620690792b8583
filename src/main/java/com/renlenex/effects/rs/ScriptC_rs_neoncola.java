/*
 * Wraps the script resource named rs_neoncola: invoke_set_params_neoncola sends a colors
 * allocation and four ints through exported function 0, and forEach_root runs forEach slot 0 from
 * ain into aout. A run is refused with RSRuntimeException unless both allocations pass the check
 * against the element built in the constructor and their types agree in four fields.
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

public class ScriptC_rs_neoncola extends n {
    private static final String __rs_resource_name = "rs_neoncola";
    private static final int mExportForEachIdx_root = 0;
    private static final int mExportFuncIdx_set_params_neoncola = 0;
    private Element __U8_4;

    public ScriptC_rs_neoncola(RenderScript rs) {
        // Finds the id by name in the package from rs.b; a missing resource gives 0.
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_neoncola(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        this.__U8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        return createKernelID(0, 27, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        // Delegates with opt set to null.
        forEach_root(ain, aout, null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m opt) {
        // Each allocation is checked separately against the stored element, ain first.
        if (!ain.a.h.a(this.__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else if (!aout.a.h.a(this.__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else {
            Type ainType = ain.a;
            Type aoutType = aout.a;
            if ((ainType.g != aoutType.g || ainType.a != aoutType.a || ainType.b != aoutType.b || ainType.d != aoutType.d) ? false : true) {
                forEach(0, ain, aout, null, opt);
                return;
            }
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
    }

    public void invoke_set_params_neoncola(Allocation colors, int height, int size, int currentValue, int call) {
        // colors, height, size, currentValue and call are added in parameter order before the
        // single invoke.
        c params = new c(20);
        params.a(colors);
        params.b(height);
        params.b(size);
        params.b(currentValue);
        params.b(call);
        invoke(0, params);
    }
}
