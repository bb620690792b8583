/*
 * Drives the script in the raw resource rs_cartoonizer_1, whose root kernel takes a single
 * allocation checked against the element __U8 built in the constructor.
 * invoke_set_params_cartoonizer_1 passes a source allocation with a width and a height to function
 * 0. forEach_root then launches slot 0 on the one allocation it is given.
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

public class ScriptC_rs_cartoonizer_1 extends n {
    private static final String __rs_resource_name = "rs_cartoonizer_1";
    private static final int mExportForEachIdx_root = 0;
    private static final int mExportFuncIdx_set_params_cartoonizer_1 = 0;
    private Element __U8;

    public ScriptC_rs_cartoonizer_1(RenderScript rs) {
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_cartoonizer_1(RenderScript rs, Resources resources, int resourceID) {
        super(rs, resources, resourceID);
        this.__U8 = Element.a(rs);
    }

    public l getKernelID_root() {
        return this.createKernelID(0, 26, null, null);
    }

    public void forEach_root(Allocation ain) {
        this.forEach_root(ain, null);
    }

    public void forEach_root(Allocation ain, m opt) {
        if(!ain.a.h.a(this.__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        } else {
            // ain goes in the position that the two-allocation wrappers use for aout, with null
            // where they put the input, so this method has no dimension check.
            this.forEach(0, null, ain, null, opt);
        }
    }

    public void invoke_set_params_cartoonizer_1(Allocation src, int width, int height) {
        // 12 matches three four-byte values, with src written first, then width, then height.
        c fp = new c(12);
        fp.a(src);
        fp.b(width);
        fp.b(height);
        this.invoke(0, fp);
    }
}
