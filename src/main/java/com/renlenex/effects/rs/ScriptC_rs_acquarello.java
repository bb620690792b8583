/*
 * Wraps the script stored as the raw resource rs_acquarello so Java code can set its parameters
 * and run its root kernel. A caller passes three texture allocations and four integer settings
 * through invoke_set_params_acquarello, then runs forEach_root over an input and an output
 * allocation. forEach_root checks both allocations against the element built in the constructor.
 * It also requires four fields of their Types to match before it launches slot 0.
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

public class ScriptC_rs_acquarello extends n {
    private static final int mExportFuncIdx_set_params_acquarello = 0;
    private static final String __rs_resource_name = "rs_acquarello";
    private static final int mExportForEachIdx_root = 0;
    private Element __U8_4;

    public ScriptC_rs_acquarello(RenderScript rs) {
        // getIdentifier returns 0 when the package from rs.b has no raw resource with this name,
        // and that 0 goes to the three-argument constructor unchanged.
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_acquarello(RenderScript rs, Resources resources, int resourceID) {
        super(rs, resources, resourceID);
        this.__U8_4 = Element.h(rs);
    }

    public l getKernelID_root() {
        return this.createKernelID(0, 27, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        this.forEach_root(ain, aout, null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m opt) {
        // The input is checked before the output, so when both are wrong the exception concerns
        // the input.
        if(!ain.a.h.a(this.__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else if(!aout.a.h.a(this.__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else {
            Type tIn = ain.a;
            Type tOut = aout.a;
            // Any difference in these four Type fields throws, even after both element checks have
            // passed.
            if(tIn.g == tOut.g && tIn.a == tOut.a && tIn.b == tOut.b && tIn.d == tOut.d) {
                this.forEach(0, ain, aout, null, opt);
            } else {
                throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
            }
        }
    }

    public void invoke_set_params_acquarello(Allocation background, Allocation bw_texture, Allocation blur_texture, int shadow_strength, int shadow_size, int saturation, int offset) {
        // 28 equals four times the seven values written below, so adding or removing an argument
        // means changing this size along with the writes.
        c fp = new c(28);
        fp.a(background);
        fp.a(bw_texture);
        fp.a(blur_texture);
        fp.b(shadow_strength);
        fp.b(shadow_size);
        fp.b(saturation);
        fp.b(offset);
        this.invoke(0, fp);
    }

}
