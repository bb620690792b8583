/*
 * Lets Java code run a compiled script, loaded from a raw resource, whose root kernel works over
 * one allocation, and pass that script two allocations through a parameter call. Construction
 * resolves the resource and caches the element that allocations are checked against. forEach_root
 * rejects an allocation whose element fails that check, then dispatches kernel 0.
 * invoke_set_params_utils_pst_high_pass_filter writes its two allocations in argument order into a
 * c and invokes exported function 0.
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

public class ScriptC_rs_utils_pst_high_pass_filter extends n
{
    private static final String __rs_resource_name = "rs_utils_pst_high_pass_filter";
    private static final int mExportForEachIdx_root = 0;
    private static final int mExportFuncIdx_set_params_utils_pst_high_pass_filter = 0;
    private Element u8Element;

    public ScriptC_rs_utils_pst_high_pass_filter(RenderScript rs)
    {
        // Looks the script up by name in the package of rs.b. When no raw resource has this name,
        // getIdentifier returns 0, and that id is passed on unchanged.
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier("rs_utils_pst_high_pass_filter", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_utils_pst_high_pass_filter(RenderScript rs, Resources resources, int resourceId)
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
        forEach_root(ain, null);
    }

    public void forEach_root(Allocation ain, m sc)
    {
        // If the allocation's element fails the a(u8Element) test, the exception is thrown and
        // forEach is never reached.
        if (!ain.a.h.a(u8Element))
        {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else
        {
            // Null goes in the first allocation position and ain in the second, unlike the YCC
            // wrapper, which puts ain first.
            forEach(mExportForEachIdx_root, null, ain, null, sc);
            return;
        }
    }

    public void invoke_set_params_utils_pst_high_pass_filter(Allocation inAlloc, Allocation filterAlloc)
    {
        c io = new c(8);
        io.a(inAlloc);
        io.a(filterAlloc);
        invoke(mExportFuncIdx_set_params_utils_pst_high_pass_filter, io);
    }
}
