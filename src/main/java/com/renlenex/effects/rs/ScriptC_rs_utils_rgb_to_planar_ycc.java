/*
 * Runs a compiled script from a raw resource whose root kernel takes one allocation, plus a
 * parameter call that passes three allocations: inAlloc, luma and chroma. Unlike the other
 * single-allocation wrappers here, forEach_root puts ain in the first forEach position and null in
 * the second, and getKernelID_root passes 25 rather than 26.
 */
package com.renlenex.effects.rs;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.c;
import android.support.v8.renderscript.l;
import android.support.v8.renderscript.m;
import android.support.v8.renderscript.n;

public class ScriptC_rs_utils_rgb_to_planar_ycc extends n
{
    private static final String __rs_resource_name = "rs_utils_rgb_to_planar_ycc";
    private static final int mExportForEachIdx_root = 0;
    private static final int mExportFuncIdx_set_params_utils_rgb_to_planar_ycc = 0;
    private Element u8Element;

    public ScriptC_rs_utils_rgb_to_planar_ycc(RenderScript rs)
    {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier("rs_utils_rgb_to_planar_ycc", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_utils_rgb_to_planar_ycc(RenderScript rs, Resources resources, int resourceId)
    {
        super(rs, resources, resourceId);
        u8Element = Element.h(rs);
    }

    public l getKernelID_root()
    {
        return createKernelID(mExportForEachIdx_root, 25, null, null);
    }

    public void forEach_root(Allocation ain)
    {
        forEach_root(ain, null);
    }

    public void forEach_root(Allocation ain, m sc)
    {
        if (!ain.a.h.a(u8Element))
        {
            // Thrown when ain's element fails the u8Element check; forEach is then never called.
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else
        {
            forEach(mExportForEachIdx_root, ain, null, null, sc);
            return;
        }
    }

    public void invoke_set_params_utils_rgb_to_planar_ycc(Allocation inAlloc, Allocation luma, Allocation chroma)
    {
        // The three allocations are written in the order inAlloc, luma, chroma before exported
        // function 0 is invoked.
        c io = new c(12);
        io.a(inAlloc);
        io.a(luma);
        io.a(chroma);
        invoke(mExportFuncIdx_set_params_utils_rgb_to_planar_ycc, io);
    }
}
