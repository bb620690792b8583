/*
 * Wraps the script in raw resource rs_warming_amber_2, running kernel 0 in place on one
 * allocation. forEach_root launches only after aio passes the __U8_4 check, and nothing else is
 * configured from Java.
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

public class ScriptC_rs_warming_amber_2 extends n {
    private static final String __rs_resource_name = "rs_warming_amber_2";
    private static final int __exportForEachIdx_root = 0;
    private Element __U8_4;

    public ScriptC_rs_warming_amber_2(RenderScript rs) {
        // The lookup uses rs.b for the Resources and the package name. A missing resource resolves
        // to 0, which is passed to the superclass.
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier("rs_warming_amber_2", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_warming_amber_2(RenderScript rs, Resources resources, int i) {
        super(rs, resources, i);
        this.__U8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        // Slot 0, matching the forEach launch below.
        return createKernelID(0, 26, null, null);
    }

    public void forEach_root(Allocation aio) {
        forEach_root(aio, null);
    }

    public void forEach_root(Allocation aio, m opt) {
        if (aio.a.h.a(this.__U8_4)) {
            // aio is the only allocation and fills the output position, so its contents are
            // replaced. No input or dimensions are compared.
            forEach(0, null, aio, null, opt);
            return;
        }
        throw new RSRuntimeException("Type mismatch with U8_4!");
    }
}
