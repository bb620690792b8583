/*
 * Loads rs_pencil_2 from raw resources and launches its root kernel with an input and an output
 * that use different elements: ain must match elementU8 and aout must match elementU8_4. The
 * wrapper has no invokable setters, so callers can hand the kernel only the two allocations and
 * launch options.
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

public class ScriptC_rs_pencil_2 extends n {
    private static final int forEachRootIdx = 0;

    private static final String resourceName = "rs_pencil_2";
    private Element elementU8;
    /**
     * This field is kept next to elementU8 because the input and the output are checked against
     * different elements.
     */
    private Element elementU8_4;

    public ScriptC_rs_pencil_2(RenderScript renderScript) {
        this(renderScript, renderScript.b.getResources(), renderScript.b.getResources().getIdentifier(resourceName, "raw", renderScript.b.getPackageName()));
    }

    public ScriptC_rs_pencil_2(RenderScript renderScript, Resources resources, int i) {
        super(renderScript, resources, i);
        this.elementU8 = Element.a(renderScript);
        this.elementU8_4 = Element.h(renderScript);
    }

    public l getKernelID_root() {
        return createKernelID(forEachRootIdx, 3, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        forEach_root(ain, aout, (m) null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m opts) {
        // Checks run in a fixed order: input element, then output element, then shape. An input
        // mismatch is therefore reported even when the output is wrong too.
        if (!ain.a.h.a(this.elementU8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        } else if (!aout.a.h.a(this.elementU8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else if (ain.a.g != aout.a.g || ain.a.a != aout.a.a || ain.a.b != aout.a.b || ain.a.d != aout.a.d) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        } else {
            forEach(forEachRootIdx, ain, aout, null, opts);
        }
    }
}
