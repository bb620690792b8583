/*
 * Wraps the script resource named rs_motionblur_2: invoke_set_params_motionblur_2 sends the
 * seedspace allocation and four ints through exported function 0. forEach_root runs forEach slot 0
 * from ain into aout after both allocations pass the check against the constructor's element and
 * agree in the four compared type fields.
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

public class ScriptC_rs_motionblur_2 extends n {
    private static final String __rs_resource_name = "rs_motionblur_2";
    private static final int mExportForEachIdx_root = 0;
    private static final int mExportFuncIdx_set_params_motionblur_2 = 0;
    private Element __U8_4;

    public ScriptC_rs_motionblur_2(RenderScript rs) {
        // Same lookup as the other wrappers, but the name is written as a literal that must stay
        // equal to __rs_resource_name.
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier("rs_motionblur_2", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_motionblur_2(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        this.__U8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        return createKernelID(0, 27, null, null);
    }

    /**
     * The two-argument form delegates with opt set to null.
     */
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
            // Any difference in g, a, b or d between the two types leads to the dimension
            // exception.
            if ((ainType.g != aoutType.g || ainType.a != aoutType.a || ainType.b != aoutType.b || ainType.d != aoutType.d) ? false : true) {
                forEach(0, ain, aout, null, opt);
                return;
            }
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
    }

    public void invoke_set_params_motionblur_2(Allocation seedspace, int shape, int x, int y, int size) {
        // seedspace comes first, then shape, x, y and size, following the parameter list.
        c params = new c(20);
        params.a(seedspace);
        params.b(shape);
        params.b(x);
        params.b(y);
        params.b(size);
        invoke(0, params);
    }
}
