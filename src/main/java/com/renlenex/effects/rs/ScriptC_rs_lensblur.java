/*
 * Wraps the script resource named rs_lensblur. bind_box_array attaches a ScriptField_Box's
 * allocation at exported variable index 0 and keeps the Java object. invoke_create_shape sends an
 * output allocation and four ints through exported function 0. forEach_root runs forEach slot 0
 * writing only into aout, whose element must pass the check against the one from Element.i built
 * in the constructor.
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

public class ScriptC_rs_lensblur extends n {
    private static final String __rs_resource_name = "rs_lensblur";
    private static final int mExportForEachIdx_root = 0;
    private static final int mExportFuncIdx_create_shape = 0;
    private static final int mExportVarIdx_box_array = 0;
    /**
     * Holds the last object passed to bind_box_array; it is null until then, or after null has
     * been bound.
     */
    private ScriptField_Box mExportVar_box_array;
    private Element __I32_3;

    public ScriptC_rs_lensblur(RenderScript rs) {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_lensblur(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        this.__I32_3 = Element.i(rs);
    }

    public void bind_box_array(ScriptField_Box v) {
        this.mExportVar_box_array = v;
        // A null argument is passed straight to bindAllocation, so getAllocation is never called
        // on null.
        if (v == null) {
            bindAllocation(null, 0);
        } else {
            bindAllocation(v.getAllocation(), 0);
        }
    }

    public ScriptField_Box get_box_array() {
        return this.mExportVar_box_array;
    }

    public l getKernelID_root() {
        return createKernelID(0, 26, null, null);
    }

    public void forEach_root(Allocation aout) {
        forEach_root(aout, null);
    }

    public void forEach_root(Allocation aout, m opt) {
        if (!aout.a.h.a(this.__I32_3)) {
            throw new RSRuntimeException("Type mismatch with I32_3!");
        }
        // No input allocation is passed; only aout is handed to forEach.
        forEach(0, null, aout, null, opt);
    }

    public void invoke_create_shape(Allocation out, int box_counter, int width, int height, int previousCorner) {
        // out comes first, then box_counter, width, height and previousCorner, in parameter order.
        c params = new c(20);
        params.a(out);
        params.b(box_counter);
        params.b(width);
        params.b(height);
        params.b(previousCorner);
        invoke(0, params);
    }
}
