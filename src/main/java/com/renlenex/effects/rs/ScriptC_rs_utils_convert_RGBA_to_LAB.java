/*
 * Wraps a script with one kernel that maps an allocation checked against u8_4Element to one
 * checked against f32_3Element. forEach_root checks both element types, then requires four fields
 * of the two Types to match, and only then launches slot 0. getKernelID_root builds an ID for that
 * same slot.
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

public class ScriptC_rs_utils_convert_RGBA_to_LAB extends n {
    private Element u8_4Element;
    private Element f32_3Element;
    private static final String __rs_resource_name = "rs_utils_convert_rgba_to_lab";

    private static final int __exportForEach_root = 0;

    public ScriptC_rs_utils_convert_RGBA_to_LAB(RenderScript rs) {
        // Finds the raw resource by name in the package reported by rs.b; getIdentifier returns 0
        // when no resource of that name exists.
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier("rs_utils_convert_rgba_to_lab", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_utils_convert_RGBA_to_LAB(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        this.u8_4Element = Element.h(rs);
        this.f32_3Element = Element.g(rs);
    }

    public l getKernelID_root() {
        return this.createKernelID(0, 27, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        this.forEach_root(ain, aout, null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m sc) {
        // The element checks run before the Type comparison, so a wrong element throws first and
        // nothing is launched.
        if (!ain.a.h.a(this.u8_4Element)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        if (!aout.a.h.a(this.f32_3Element)) {
            throw new RSRuntimeException("Type mismatch with F32_3!");
        }
        Type t0 = ain.a;
        Type t1 = aout.a;
        // A difference in any one of the four fields between ain.a and aout.a is enough to throw.
        if (t0.g != t1.g || t0.a != t1.a || t0.b != t1.b || t0.d != t1.d) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }

        forEach(__exportForEach_root, ain, aout, null, sc);
    }
}
