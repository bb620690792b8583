/*
 * Wraps the compiled script loaded from the raw resource rs_pastelperfect and gives it two entry
 * points. A setter sends two allocations and four ints to the script. A root kernel is launched
 * from ain into aout, but forEach_root first checks that both allocations match the element held
 * in elementU8_4 and that their shape values are equal. Any failed check throws before the launch.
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

public class ScriptC_rs_pastelperfect extends n {
    /**
     * The kernel slot and the invokable slot are both 0 but feed different calls: this one goes to
     * createKernelID and forEach, the other goes to invoke.
     */
    private static final int forEachRootIdx = 0;
    private static final int setParamsPastelperfectFuncIdx = 0;

    private static final String resourceName = "rs_pastelperfect";
    private Element elementU8_4;

    public ScriptC_rs_pastelperfect(RenderScript renderScript) {
        // Finds the script by name in renderScript.b's package. If no raw resource has that name,
        // getIdentifier returns 0 and that id is passed on to the other constructor unchanged.
        this(renderScript, renderScript.b.getResources(), renderScript.b.getResources().getIdentifier(resourceName, "raw", renderScript.b.getPackageName()));
    }

    public ScriptC_rs_pastelperfect(RenderScript renderScript, Resources resources, int i) {
        super(renderScript, resources, i);
        this.elementU8_4 = Element.h(renderScript);
    }

    public l getKernelID_root() {
        return createKernelID(forEachRootIdx, 27, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        forEach_root(ain, aout, (m) null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m opts) {
        if (!ain.a.h.a(this.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else if (!aout.a.h.a(this.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else if (ain.a.g != aout.a.g || ain.a.a != aout.a.a || ain.a.b != aout.a.b || ain.a.d != aout.a.d) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        } else {
            forEach(forEachRootIdx, ain, aout, null, opts);
        }
    }

    public void invoke_set_params_pastelperfect(Allocation src, Allocation gaussedSrc, int hMin, int hMax, int sMax, int vMax) {
        // Size 24 covers six 4-byte values, two allocations then four ints. The writes below are
        // positional, so they must follow the order of the script function's parameters.
        c paramsIO = new c(24);
        paramsIO.a(src);
        paramsIO.a(gaussedSrc);
        paramsIO.b(hMin);
        paramsIO.b(hMax);
        paramsIO.b(sMax);
        paramsIO.b(vMax);
        invoke(setParamsPastelperfectFuncIdx, paramsIO);
    }
}
