/*
 * Wraps the script resource named by __rs_resource_name. invoke_set_params_shadows_and_highlights
 * packs shadows, monochrome and highlights and sends them to function slot 0. forEach_root
 * dispatches kernel slot 0, but only after both allocations pass the check against __U8_4 and
 * agree on four Type fields.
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

public class ScriptC_rs_shadows_and_highlights extends n {
    private static final int mExportForEachIdx_root = 0;
    private static final int mExportFuncIdx_set_params_shadows_and_highlights = 0;
    private static final String __rs_resource_name = "rs_shadows_and_highlights";
    /**
     * Taken from Element.h(rs) in the constructor and used for both allocation checks in
     * forEach_root.
     */
    private Element __U8_4;

    public ScriptC_rs_shadows_and_highlights(RenderScript rs) {
        // If no raw resource has this name, getIdentifier yields 0 and that id is passed on.
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_shadows_and_highlights(RenderScript rs, Resources resources, int resourceID) {
        super(rs, resources, resourceID);
        this.__U8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        return createKernelID(0, 27, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        forEach_root(ain, aout, null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m sc) {
        // Input and output are both tested against __U8_4. Either failure throws the same message
        // before any dispatch.
        if (ain.a.h.a(this.__U8_4)) {
            if (aout.a.h.a(this.__U8_4)) {
                Type t0 = ain.a;
                Type t1 = aout.a;
                // Any one of the four fields differing between ain and aout throws, and nothing
                // runs.
                if (t0.g != t1.g || t0.a != t1.a || t0.b != t1.b || t0.d != t1.d) {
                    throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
                }
                forEach(0, ain, aout, null, sc);
                return;
            }
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        throw new RSRuntimeException("Type mismatch with U8_4!");
    }

    public void invoke_set_params_shadows_and_highlights(int shadows, boolean monochrome, int highlights) {
        // 12 bytes is two 4-byte ints (8) plus 4 for the boolean together with its padding.
        c fp = new c(12);
        fp.b(shadows);
        // The write order matches the parameter order: shadows, monochrome, then highlights.
        fp.a(monochrome);
        // padding so the next int stays aligned
        fp.a();
        fp.b(highlights);
        invoke(0, fp);
    }
}
