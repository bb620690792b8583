/*
 * Runs a compiled script from a raw resource whose root kernel maps an input allocation to an
 * output allocation of matching shape, with one exported parameter function. Before kernel 0 is
 * dispatched, forEach_root requires both allocations to pass the u8Element check and their Types
 * to agree in g, a, b and d. The parameter method accepts 36 ints: eight groups of four (rc, mc,
 * yc, kc, rr, mr, yr, kr) followed by bc, ny, nm and nc. It writes them with io.b in exactly that
 * order and invokes function 0.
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

public class ScriptC_rs_utils_pst_selective_color_relative extends n
{
    private static final String __rs_resource_name = "rs_utils_pst_selective_color_relative";
    private static final int mExportForEachIdx_root = 0;
    private static final int mExportFuncIdx_set_params_utils_pst_selective_color_relative = 0;
    private Element u8Element;

    public ScriptC_rs_utils_pst_selective_color_relative(RenderScript rs)
    {
        // getIdentifier returns 0 when the package of rs.b holds no raw resource under this name,
        // and that id is forwarded unchanged.
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier("rs_utils_pst_selective_color_relative", "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_utils_pst_selective_color_relative(RenderScript rs, Resources resources, int resourceId)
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
        // Hands a null m to the full overload.
        forEach_root(ain, aout, null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m sc)
    {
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
        // Any one unequal field fails. For example, d of 0 on ain against d of 1 on aout throws,
        // even when g, a and b agree.
        if (t0.g != t1.g || t0.a != t1.a || t0.b != t1.b || t0.d != t1.d)
        {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        } else
        {
            forEach(mExportForEachIdx_root, ain, aout, null, sc);
            return;
        }
    }

    public void invoke_set_params_utils_pst_selective_color_relative(int rc0, int rc1, int rc2, int rc3, int mc0, int mc1, int mc2, int mc3, int yc0, int yc1, int yc2, int yc3, int kc0, int kc1, int kc2, int kc3, int rr0, int rr1, int rr2, int rr3, int mr0, int mr1, int mr2, int mr3, int yr0, int yr1, int yr2, int yr3, int kr0, int kr1, int kr2, int kr3, int bc, int ny, int nm, int nc)
    {
        c io = new c(144);
        // The writes follow the parameter list exactly, so each group's four values sit together
        // in sequence.
        io.b(rc0);
        io.b(rc1);
        io.b(rc2);
        io.b(rc3);
        io.b(mc0);
        io.b(mc1);
        io.b(mc2);
        io.b(mc3);
        io.b(yc0);
        io.b(yc1);
        io.b(yc2);
        io.b(yc3);
        io.b(kc0);
        io.b(kc1);
        io.b(kc2);
        io.b(kc3);
        io.b(rr0);
        io.b(rr1);
        io.b(rr2);
        io.b(rr3);
        io.b(mr0);
        io.b(mr1);
        io.b(mr2);
        io.b(mr3);
        io.b(yr0);
        io.b(yr1);
        io.b(yr2);
        io.b(yr3);
        io.b(kr0);
        io.b(kr1);
        io.b(kr2);
        io.b(kr3);
        // bc, ny, nm and nc are written only after all 32 grouped values.
        io.b(bc);
        io.b(ny);
        io.b(nm);
        io.b(nc);
        invoke(mExportFuncIdx_set_params_utils_pst_selective_color_relative, io);
    }
}
