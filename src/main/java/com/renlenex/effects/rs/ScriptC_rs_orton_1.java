/*
 * Wraps the script resource named rs_orton_1, which exposes only forEach slot 0 and no exported
 * function. forEach_root runs that slot from ain into aout once both allocations pass the check
 * against the element built in the constructor and their types agree in four fields. Since there
 * is no setter, every input the run receives comes from the two allocations and opt.
 */
package com.renlenex.effects.rs;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Type;
import android.support.v8.renderscript.l;
import android.support.v8.renderscript.m;
import android.support.v8.renderscript.n;

public class ScriptC_rs_orton_1 extends n {
    private static final String __rs_resource_name = "rs_orton_1";
    private static final int mExportForEachIdx_root = 0;
    private Element __U8_4;

    public ScriptC_rs_orton_1(RenderScript rs) {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_orton_1(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        this.__U8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        // Passes 3 where the other wrappers pass 27; the value is forwarded unchanged.
        return createKernelID(0, 3, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        forEach_root(ain, aout, null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m opt) {
        if (!ain.a.h.a(this.__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else if (!aout.a.h.a(this.__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else {
            Type ainType = ain.a;
            Type aoutType = aout.a;
            // Equal g, a, b and d in both types lets forEach go ahead; any difference throws.
            if ((ainType.g != aoutType.g || ainType.a != aoutType.a || ainType.b != aoutType.b || ainType.d != aoutType.d) ? false : true) {
                forEach(0, ain, aout, null, opt);
                return;
            }
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
    }
}
