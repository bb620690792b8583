/*
 * Runs a compiled script from a raw resource whose root kernel maps an input allocation to an
 * output allocation, plus a parameter call that takes six ints. forEach_root requires both
 * allocations to pass the u8Element check and their Types to agree in g, a, b and d before it
 * dispatches kernel 0. invoke_set_params_vignette writes bx, by, bz, bw, br and bm with io.b, in
 * that order, into a c of size 24.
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

public class ScriptC_rs_vignette extends n
{
    private static final String __rs_resource_name = "rs_vignette";
    private static final int mExportForEachIdx_root = 0;
    private static final int mExportFuncIdx_set_params_vignette = 0;
    private Element u8Element;

    public ScriptC_rs_vignette(RenderScript rs)
    {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier("rs_vignette", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_vignette(RenderScript rs, Resources resources, int resourceId)
    {
        super(rs, resources, resourceId);
        u8Element = Element.h(rs);
    }

    public l getKernelID_root()
    {
        // Passes 27, where the other two-allocation wrappers here pass 3.
        return createKernelID(mExportForEachIdx_root, 27, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout)
    {
        forEach_root(ain, aout, null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m sc)
    {
        if (!ain.a.h.a(u8Element))
        {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        // Runs only after ain has passed, so the output is always checked second.
        if (!aout.a.h.a(u8Element))
        {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        Type t0 = ain.a;
        Type t1 = aout.a;
        // For instance, ain with g of 2 and aout with g of 3 throws the dimension exception, even
        // when the other three fields agree.
        if (t0.g != t1.g || t0.a != t1.a || t0.b != t1.b || t0.d != t1.d)
        {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        } else
        {
            forEach(mExportForEachIdx_root, ain, aout, null, sc);
            return;
        }
    }

    public void invoke_set_params_vignette(int bx, int by, int bz, int bw, int br, int bm)
    {
        c io = new c(24);
        io.b(bx);
        io.b(by);
        io.b(bz);
        io.b(bw);
        io.b(br);
        io.b(bm);
        invoke(mExportFuncIdx_set_params_vignette, io);
    }
}
