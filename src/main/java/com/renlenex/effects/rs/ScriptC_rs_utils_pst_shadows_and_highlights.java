/*
 * Runs a compiled script from a raw resource whose root kernel works over a single allocation,
 * with a parameter call that supplies two allocations and four floats. forEach_root checks the
 * allocation against u8Element, then passes it in the second forEach position. The parameter
 * method writes inAlloc, filterAlloc, shadows, highlights, ctrShadows and ctrHighlights, in that
 * order, into a c of size 24 and invokes function 0.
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

public class ScriptC_rs_utils_pst_shadows_and_highlights extends n
{
    private static final String __rs_resource_name = "rs_utils_pst_shadows_and_highlights";
    private static final int mExportForEachIdx_root = 0;
    private static final int mExportFuncIdx_set_params_utils_pst_shadows_and_highlights = 0;
    private Element u8Element;

    public ScriptC_rs_utils_pst_shadows_and_highlights(RenderScript rs)
    {
        // A missing raw resource makes getIdentifier return 0, which the other constructor
        // receives as resourceId.
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier("rs_utils_pst_shadows_and_highlights", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_utils_pst_shadows_and_highlights(RenderScript rs, Resources resources, int resourceId)
    {
        super(rs, resources, resourceId);
        u8Element = Element.h(rs);
    }

    public l getKernelID_root()
    {
        return createKernelID(mExportForEachIdx_root, 26, null, null);
    }

    public void forEach_root(Allocation ain)
    {
        // Supplies a null m to the full overload.
        forEach_root(ain, null);
    }

    public void forEach_root(Allocation ain, m sc)
    {
        if (!ain.a.h.a(u8Element))
        {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else
        {
            // Null goes in the first allocation position and ain in the second. This is the same
            // layout as the other wrappers here whose getKernelID_root passes 26.
            forEach(mExportForEachIdx_root, null, ain, null, sc);
            return;
        }
    }

    public void invoke_set_params_utils_pst_shadows_and_highlights(Allocation inAlloc, Allocation filterAlloc, float shadows, float highlights, float ctrShadows, float ctrHighlights)
    {
        c io = new c(24);
        io.a(inAlloc);
        io.a(filterAlloc);
        io.a(shadows);
        io.a(highlights);
        io.a(ctrShadows);
        io.a(ctrHighlights);
        invoke(mExportFuncIdx_set_params_utils_pst_shadows_and_highlights, io);
    }
}
