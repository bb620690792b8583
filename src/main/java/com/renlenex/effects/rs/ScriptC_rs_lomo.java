/*
 * Wraps the script resource named rs_lomo: invoke_set_params_lomo sends seven scalar settings
 * through exported function 0, and forEach_root runs forEach slot 0 from ain into aout. Both
 * allocations must pass the check against the element built in the constructor and agree in the
 * four compared type fields. Otherwise RSRuntimeException is thrown and forEach is never reached.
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

public class ScriptC_rs_lomo extends n {
    private static final String __rs_resource_name = "rs_lomo";
    private static final int mExportForEachIdx_root = 0;
    private static final int mExportFuncIdx_set_params_lomo = 0;
    private Element __U8_4;

    public ScriptC_rs_lomo(RenderScript rs) {
        // Finds the raw resource rs_lomo in the package named by rs.b; an unmatched name yields id
        // 0.
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_lomo(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        this.__U8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        return createKernelID(0, 27, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        // Forwards with opt set to null.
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
            // Calls forEach only when g, a, b and d are equal in both types; otherwise control
            // falls through to the dimension exception.
            if ((ainType.g != aoutType.g || ainType.a != aoutType.a || ainType.b != aoutType.b || ainType.d != aoutType.d) ? false : true) {
                forEach(0, ain, aout, null, opt);
                return;
            }
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
    }

    public void invoke_set_params_lomo(int type, int size, float x_mid, float y_mid, float screen_size_d, int ignore_alpha, int RGBA_channel) {
        // Ints and floats are mixed and added in parameter order: type and size first, then the
        // three floats, then ignore_alpha and RGBA_channel.
        c params = new c(28);
        params.b(type);
        params.b(size);
        params.a(x_mid);
        params.a(y_mid);
        params.a(screen_size_d);
        params.b(ignore_alpha);
        params.b(RGBA_channel);
        invoke(0, params);
    }
}
