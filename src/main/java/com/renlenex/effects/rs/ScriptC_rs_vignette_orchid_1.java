/*
 * Runs a compiled script from a raw resource whose root kernel works over a single allocation.
 * Unlike its siblings here, it has no exported parameter method. The allocation must pass the
 * u8Element check before kernel 0 is dispatched, with null in the first forEach position and the
 * allocation in the second.
 */
package com.renlenex.effects.rs;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.l;
import android.support.v8.renderscript.m;
import android.support.v8.renderscript.n;

public class ScriptC_rs_vignette_orchid_1 extends n
{
    private static final String __rs_resource_name = "rs_vignette_orchid_1";
    private static final int mExportForEachIdx_root = 0;
    private Element u8Element;

    public ScriptC_rs_vignette_orchid_1(RenderScript rs)
    {
        // When the raw resource is absent, getIdentifier returns 0, and that id is passed on to
        // the other constructor.
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier("rs_vignette_orchid_1", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_vignette_orchid_1(RenderScript rs, Resources resources, int resourceId)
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
        if (!ain.a.h.a(u8Element))
        {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else
        {
            forEach(mExportForEachIdx_root, null, ain, null, sc);
            return;
        }
    }
}
