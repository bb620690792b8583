/*
 * Wraps a script with one kernel that reads an allocation checked against u8_4Element and writes
 * one checked against u8Element. Input and output therefore use different element types, but they
 * must still agree in four Type fields. forEach_root enforces both rules before launching slot 0.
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

public class ScriptC_rs_utils_convert_to_gray extends n {
    private Element u8_4Element;
    private Element u8Element;
    private static final String __rs_resource_name = "rs_utils_convert_to_gray";
    // Constructor
    public  ScriptC_rs_utils_convert_to_gray(RenderScript rs) {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(
                "rs_utils_convert_to_gray", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_utils_convert_to_gray(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        this.u8_4Element = Element.h(rs);
        // u8Element is used only for the output check in forEach_root.
        this.u8Element = Element.a(rs);
    }

    private static final int __exportForEach_root = 0;

    public l getKernelID_root() {
        // Passes 3 as the second argument, unlike the 27 in the LAB and YUV conversion classes.
        return this.createKernelID(0, 3, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        this.forEach_root(ain, aout, null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m sc) {
        if (!ain.a.h.a(this.u8_4Element)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        // Unlike the input, the output is checked against the separate u8Element field.
        if (!aout.a.h.a(this.u8Element)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        Type t0 = ain.a;
        Type t1 = aout.a;
        // Matching element types is not enough; any one differing Type field still throws.
        if (t0.g != t1.g || t0.a != t1.a || t0.b != t1.b || t0.d != t1.d) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }

        forEach(__exportForEach_root, ain, aout, null, sc);
    }
}
