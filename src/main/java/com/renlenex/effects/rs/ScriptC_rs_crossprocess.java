/*
 * Wraps the script in the raw resource rs_crossprocess for Java callers.
 * invoke_set_params_crossprocess passes value and matrix_type to script function 0. forEach_root
 * runs kernel slot 0 from ain into aout after checking both against the __U8_4 element and
 * checking that four fields of their Types match. Any failed check throws RSRuntimeException, and
 * nothing is launched.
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

public class ScriptC_rs_crossprocess extends n {
    private static final int mExportFuncIdx_set_params_crossprocess = 0;
    private static final String __rs_resource_name = "rs_crossprocess";
    private static final int mExportForEachIdx_root = 0;
    private Element __U8_4;

    public ScriptC_rs_crossprocess(RenderScript rs) {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_crossprocess(RenderScript rs, Resources resources, int resourceID) {
        super(rs, resources, resourceID);
        this.__U8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        // Built with 3 and no element arguments; the returned l comes straight from
        // createKernelID.
        return this.createKernelID(0, 3, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        this.forEach_root(ain, aout, null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m opt) {
        if(!ain.a.h.a(this.__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else if(!aout.a.h.a(this.__U8_4)) {
            // This check is reached only after ain has passed, so an error here always concerns
            // aout.
            throw new RSRuntimeException("Type mismatch with U8_4!");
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

    public void invoke_set_params_crossprocess(int value, int matrix_type) {
        // 8 equals two four-byte values, with value first and matrix_type second.
        c fp = new c(8);
        fp.b(value);
        fp.b(matrix_type);
        this.invoke(0, fp);
    }

}
