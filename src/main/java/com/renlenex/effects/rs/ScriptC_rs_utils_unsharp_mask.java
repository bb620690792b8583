/*
 * Runs a compiled script from a raw resource whose root kernel works over one allocation, with a
 * parameter call that takes an original allocation, a filter allocation and a float strength.
 * forEach_root dispatches kernel 0 only after the allocation passes the u8Element check, and
 * places it in the second forEach position with null first. The parameter method writes its three
 * arguments in order into a c of size 12 and invokes function 0.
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

public class ScriptC_rs_utils_unsharp_mask extends n
{
    private static final String __rs_resource_name = "rs_utils_unsharp_mask";
    private static final int mExportForEachIdx_root = 0;
    private static final int mExportFuncIdx_set_params_utils_unsharp_mask = 0;
    private Element u8Element;

    public ScriptC_rs_utils_unsharp_mask(RenderScript rs)
    {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier("rs_utils_unsharp_mask", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_utils_unsharp_mask(RenderScript rs, Resources resources, int resourceId)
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
        // Delegates with a null m.
        forEach_root(ain, null);
    }

    public void forEach_root(Allocation ain, m sc)
    {
        // On failure, RSRuntimeException is thrown and forEach is never called.
        if (!ain.a.h.a(u8Element))
        {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else
        {
            forEach(mExportForEachIdx_root, null, ain, null, sc);
            return;
        }
    }

    public void invoke_set_params_utils_unsharp_mask(Allocation origAlloc, Allocation filterAlloc, float strength)
    {
        c io = new c(12);
        io.a(origAlloc);
        io.a(filterAlloc);
        io.a(strength);
        invoke(mExportFuncIdx_set_params_utils_unsharp_mask, io);
    }
}
