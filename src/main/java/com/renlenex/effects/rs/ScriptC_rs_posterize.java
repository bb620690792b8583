/*
 * Loads rs_posterize from raw resources, sends it one allocation and an int through
 * invoke_set_params_posterize, and runs its root kernel from ain into aout. Before launching,
 * forEach_root rejects any pair whose elements differ from elementU8_4 or whose four shape values
 * in the a field differ. The launch itself passes only ain, aout and opts, so anything else the
 * kernel reads is state the script already holds.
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

public class ScriptC_rs_posterize extends n {
    private static final int forEachRootIdx = 0;
    private static final int setParamsPosterizeFuncIdx = 0;

    private static final String resourceName = "rs_posterize";
    private Element elementU8_4;

    public ScriptC_rs_posterize(RenderScript renderScript) {
        this(renderScript, renderScript.b.getResources(), renderScript.b.getResources().getIdentifier(resourceName, "raw", renderScript.b.getPackageName()));
    }

    public ScriptC_rs_posterize(RenderScript renderScript, Resources resources, int i) {
        super(renderScript, resources, i);
        this.elementU8_4 = Element.h(renderScript);
    }

    public l getKernelID_root() {
        // Uses kernel slot 0, the same one forEach_root launches, so the returned ID refers to
        // that root kernel.
        return createKernelID(forEachRootIdx, 27, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        // The short form passes null options to the full form.
        forEach_root(ain, aout, (m) null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m opts) {
        // Input and output are each checked against the same element. Both failures throw the same
        // message, so the text alone does not tell which allocation was wrong.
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

    public void invoke_set_params_posterize(Allocation tex, int saturationThreshold) {
        // 8 is two 4-byte slots: the allocation first, then saturationThreshold, matching the
        // order of the script function's parameters.
        c paramsIO = new c(8);
        paramsIO.a(tex);
        paramsIO.b(saturationThreshold);
        invoke(setParamsPosterizeFuncIdx, paramsIO);
    }
}
