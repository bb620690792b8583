/*
 * Connects Java to the script in the raw resource rs_calculate_adjust_difference, which has one
 * kernel and two callable functions. Its root kernel reads an allocation checked against __F32_3
 * and writes one checked against __F32, and the two must still agree in four Type fields.
 * invoke_set_calculate_diff_params sends two integers and an allocation to function 0.
 * invoke_debugDiffs sends six integers to function 1. Both elements are created in the constructor
 * and held for the checks in forEach_root.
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

public class ScriptC_rs_calculate_adjust_difference extends n {
    private static final int mExportFuncIdx_set_calculate_diff_params = 0;
    private static final String __rs_resource_name = "rs_calculate_adjust_difference";
    private static final int mExportForEachIdx_root = 0;
    private static final int mExportFuncIdx_debugDiffs = 1;
    private Element __F32_3;
    private Element __F32;

    public ScriptC_rs_calculate_adjust_difference(RenderScript rs) {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_calculate_adjust_difference(RenderScript rs, Resources resources, int resourceID) {
        super(rs, resources, resourceID);
        // Two elements are kept because the input and the output of forEach_root are checked
        // against different ones.
        this.__F32_3 = Element.g(rs);
        this.__F32 = Element.d(rs);
    }

    public l getKernelID_root() {
        return this.createKernelID(0, 27, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        this.forEach_root(ain, aout, null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m opt) {
        if(!ain.a.h.a(this.__F32_3)) {
            throw new RSRuntimeException("Type mismatch with F32_3!");
        } else if(!aout.a.h.a(this.__F32)) {
            throw new RSRuntimeException("Type mismatch with F32!");
        } else {
            Type tIn = ain.a;
            Type tOut = aout.a;
            if(tIn.g == tOut.g && tIn.a == tOut.a && tIn.b == tOut.b && tIn.d == tOut.d) {
                this.forEach(0, ain, aout, null, opt);
            } else {
                throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
            }
        }
    }

    public void invoke_set_calculate_diff_params(int a_row, int a_col, Allocation b) {
        // 12 is four times the three values written, and the two integers come before the
        // allocation, in the same order as the parameters.
        c fp = new c(12);
        fp.b(a_row);
        fp.b(a_col);
        fp.a(b);
        this.invoke(0, fp);
    }

    public void invoke_debugDiffs(int row, int col, int w, int h, int a_row, int a_col) {
        c fp = new c(24);
        fp.b(row);
        fp.b(col);
        fp.b(w);
        fp.b(h);
        fp.b(a_row);
        fp.b(a_col);
        // Index 1 has the value of mExportFuncIdx_debugDiffs, so this call reaches a different
        // script function than invoke_set_calculate_diff_params.
        this.invoke(1, fp);
    }
}
