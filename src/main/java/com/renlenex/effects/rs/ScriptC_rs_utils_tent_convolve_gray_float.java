/*
 * Runs a compiled script from a raw resource whose root kernel works over one allocation. The
 * allocation is checked against f32Element rather than the u8Element used by the sibling wrappers.
 * forEach_root throws with the F32 message when that check fails; otherwise it dispatches kernel 0
 * with the allocation in the second forEach position. The parameter method writes an allocation,
 * an int filterSize and a boolean clip into a c of size 12, then calls the argument-less io.a()
 * before invoking function 0.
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

public class ScriptC_rs_utils_tent_convolve_gray_float extends n
{
    private static final String __rs_resource_name = "rs_utils_tent_convolve_gray_float";
    private static final int mExportForEachIdx_root = 0;
    private static final int mExportFuncIdx_set_params_utils_tent_convolve_gray_float = 0;
    private Element f32Element;

    public ScriptC_rs_utils_tent_convolve_gray_float(RenderScript rs)
    {
        // If the package of rs.b has no raw resource of this name, getIdentifier returns 0.
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier("rs_utils_tent_convolve_gray_float", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_utils_tent_convolve_gray_float(RenderScript rs, Resources resources, int resourceId)
    {
        super(rs, resources, resourceId);
        f32Element = Element.d(rs);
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
        if (!ain.a.h.a(f32Element))
        {
            throw new RSRuntimeException("Type mismatch with F32!");
        } else
        {
            forEach(mExportForEachIdx_root, null, ain, null, sc);
            return;
        }
    }

    public void invoke_set_params_utils_tent_convolve_gray_float(Allocation inAlloc, int filterSize, boolean clip)
    {
        c io = new c(12);
        io.a(inAlloc);
        // filterSize is written with io.b, the same call the int-taking wrappers here use for
        // their int arguments.
        io.b(filterSize);
        io.a(clip);
        io.a();
        invoke(mExportFuncIdx_set_params_utils_tent_convolve_gray_float, io);
    }
}
