/*
 * Wraps a script with one kernel whose input is checked against i32_3Element and whose output is
 * checked against u8_4Element, the reverse of the pairing in the RGBA-to-YUV class. forEach_root
 * rejects mismatched elements, then mismatched Type fields, and only then launches slot 0. It has
 * no parameter function of its own.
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

public class ScriptC_rs_utils_convert_YUV_to_RGBA extends n {
    private Element i32_3Element;
    private Element u8_4Element;
    private static final String __rs_resource_name = "rs_utils_convert_yuv_to_rgba";

    private static final int __exportForEach_root = 0;

    public ScriptC_rs_utils_convert_YUV_to_RGBA(RenderScript rs) {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier("rs_utils_convert_yuv_to_rgba", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_utils_convert_YUV_to_RGBA(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        // Both element fields are assigned only here and read only by forEach_root.
        this.i32_3Element = Element.i(rs);
        this.u8_4Element = Element.h(rs);
    }

    public l getKernelID_root() {
        return this.createKernelID(0, 27, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        this.forEach_root(ain, aout, null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m sc) {
        // Swapping ain and aout fails here, because each side is checked against a different
        // element.
        if (!ain.a.h.a(this.i32_3Element)) {
            throw new RSRuntimeException("Type mismatch with I32_3!");
        }
        if (!aout.a.h.a(this.u8_4Element)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        Type t0 = ain.a;
        Type t1 = aout.a;
        if (t0.g != t1.g || t0.a != t1.a || t0.b != t1.b || t0.d != t1.d) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }

        // The two-argument overload reaches this call with sc set to null.
        forEach(__exportForEach_root, ain, aout, null, sc);
    }
}
