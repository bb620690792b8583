/*
 * Wraps the script in raw resource rs_warming_amber_1, whose kernel 0 runs on a single allocation
 * with no separate input. forEach_root checks that allocation against __U8_4 before launching. No
 * parameter call is exposed here.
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

public class ScriptC_rs_warming_amber_1 extends n {
    private static final String __rs_resource_name = "rs_warming_amber_1";
    private static final int __exportForEachIdx_root = 0;
    private Element __U8_4;

    public ScriptC_rs_warming_amber_1(RenderScript rs) {
        // A missing raw resource gives id 0 from getIdentifier, and that id goes to the superclass
        // unchanged.
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier("rs_warming_amber_1", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_warming_amber_1(RenderScript rs, Resources resources, int i) {
        super(rs, resources, i);
        this.__U8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        // Slot 0 is the one that forEach_root launches.
        return createKernelID(0, 26, null, null);
    }

    public void forEach_root(Allocation aio) {
        forEach_root(aio, null);
    }

    public void forEach_root(Allocation aio, m opt) {
        if (aio.a.h.a(this.__U8_4)) {
            // The input is null and aio is the output, so aio is written in place. With one
            // allocation there is no dimension check, and a null aio throws NullPointerException
            // on the line above.
            forEach(0, null, aio, null, opt);
            return;
        }
        throw new RSRuntimeException("Type mismatch with U8_4!");
    }
}
