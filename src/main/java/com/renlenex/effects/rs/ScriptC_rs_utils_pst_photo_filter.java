/*
 * Runs a compiled script from a raw resource whose root kernel reads one allocation and writes
 * another. forEach_root checks that both allocations pass the cached u8Element test and that their
 * Types agree in fields g, a, b and d. It throws RSRuntimeException before any dispatch if either
 * check fails. The parameter method writes nine floats and a boolean, in parameter order, into a c
 * of size 40 and then invokes exported function 0.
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

public class ScriptC_rs_utils_pst_photo_filter extends n
{
    private static final String __rs_resource_name = "rs_utils_pst_photo_filter";
    private static final int mExportForEachIdx_root = 0;
    private static final int mExportFuncIdx_set_params_utils_pst_photo_filter = 0;
    private Element u8Element;

    public ScriptC_rs_utils_pst_photo_filter(RenderScript rs)
    {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier("rs_utils_pst_photo_filter", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_utils_pst_photo_filter(RenderScript rs, Resources resources, int resourceId)
    {
        super(rs, resources, resourceId);
        u8Element = Element.h(rs);
    }

    public l getKernelID_root()
    {
        return createKernelID(mExportForEachIdx_root, 3, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout)
    {
        forEach_root(ain, aout, null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m sc)
    {
        // The input is checked first, so when both allocations are wrong the input causes the
        // throw; both checks use the same message.
        if (!ain.a.h.a(u8Element))
        {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        if (!aout.a.h.a(u8Element))
        {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        Type t0 = ain.a;
        Type t1 = aout.a;
        // One differing field is enough to fail. For example, ain with a of 640 and aout with a of
        // 320 throws even when g, b and d match.
        if (t0.g != t1.g || t0.a != t1.a || t0.b != t1.b || t0.d != t1.d)
        {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        } else
        {
            forEach(mExportForEachIdx_root, ain, aout, null, sc);
            return;
        }
    }

    public void invoke_set_params_utils_pst_photo_filter(float gradStrength0, float gradStrength1, float gradStrength2, float gradStrength3, float positionX, float positionY, float radius, float radiusFeather, float strength, boolean inverse)
    {
        c io = new c(40);
        io.a(gradStrength0);
        io.a(gradStrength1);
        io.a(gradStrength2);
        io.a(gradStrength3);
        io.a(positionX);
        io.a(positionY);
        io.a(radius);
        io.a(radiusFeather);
        io.a(strength);
        io.a(inverse);
        // The argument-less io.a() runs after the boolean is written and before invoke.
        io.a();
        invoke(mExportFuncIdx_set_params_utils_pst_photo_filter, io);
    }
}
