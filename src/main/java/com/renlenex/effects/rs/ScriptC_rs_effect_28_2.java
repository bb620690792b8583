/*
 * Wraps the script resource rs_effect_28_2 for output-only use. forEach_root launches kernel slot
 * 0 with a null input and a single output allocation, and no method for setting parameters is
 * exposed.
 */
package com.renlenex.effects.rs;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.l;
import android.support.v8.renderscript.m;
import android.support.v8.renderscript.n;

public class ScriptC_rs_effect_28_2 extends n {
    private static final String __rs_resource_name = "rs_effect_28_2";
    private static final int mExportForEachIdx_root = 0;
    private Element elementU8_4;

    public ScriptC_rs_effect_28_2(RenderScript rs) {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_effect_28_2(RenderScript rs, Resources resources, int resID) {
        super(rs, resources, resID);
        this.elementU8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        // 26 is the same value that ScriptC_rs_effect_24_2 uses for its output-only kernel, while
        // the classes that take an input use other values.
        return createKernelID(0, 26, null, null);
    }

    public void forEach_root(Allocation aout) {
        forEach_root(aout, (m) null);
    }

    public void forEach_root(Allocation aout, m opt) {
        // Only the element is tested, since with one allocation there is nothing to compare
        // dimensions against.
        if (!aout.a.h.a(this.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else {
            forEach(0, null, aout, null, opt);
        }
    }
}
