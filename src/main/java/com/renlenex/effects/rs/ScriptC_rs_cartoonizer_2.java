/*
 * Wraps the script in the raw resource rs_cartoonizer_2, which exposes only its root kernel and no
 * invokable functions. forEach_root requires ain to pass the check against __U8 and aout to pass
 * the check against __U8_4. It then requires four fields of their Types to match before it
 * launches slot 0. Both elements are created in the constructor and kept for these checks.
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

public class ScriptC_rs_cartoonizer_2 extends n {
    private static final String __rs_resource_name = "rs_cartoonizer_2";
    private static final int mExportForEachIdx_root = 0;
    private Element __U8;
    private Element __U8_4;

    public ScriptC_rs_cartoonizer_2(RenderScript rs) {
        // A name with no matching raw resource yields id 0 from getIdentifier, and that 0 is
        // passed on to the other constructor.
        this(rs,
                rs.b.getResources(),
                rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_cartoonizer_2(RenderScript rs, Resources resources, int resourceID) {
        super(rs, resources, resourceID);
        this.__U8 = Element.a(rs);
        this.__U8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        return this.createKernelID(0, 3, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        this.forEach_root(ain, aout, null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m opt) {
        // ain is held to __U8 and aout to __U8_4, so the two allocations are expected to have
        // different elements.
        if (!ain.a.h.a(this.__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        } else if (!aout.a.h.a(this.__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else {
            Type tIn = ain.a;
            Type tOut = aout.a;
            // Although the elements differ, these four Type fields must still be equal, or the
            // call throws.
            if (tIn.g == tOut.g && tIn.a == tOut.a && tIn.b == tOut.b && tIn.d == tOut.d) {
                this.forEach(0, ain, aout, null, opt);
            } else {
                throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
            }
        }
    }
}
