/*
 * Loads the rs_pencil_1 script from raw resources, lets callers pass it three allocations through
 * one invokable, and launches its root kernel over a single input allocation. No output allocation
 * is passed to the launch, so whatever the kernel produces is not written into an allocation given
 * here.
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

public class ScriptC_rs_pencil_1 extends n {
    private static final int forEachRootIdx = 0;
    private static final int setParamsPencil1FuncIdx = 0;

    private static final String resourceName = "rs_pencil_1";
    private Element elementU8;

    public ScriptC_rs_pencil_1(RenderScript renderScript) {
        this(renderScript, renderScript.b.getResources(), renderScript.b.getResources().getIdentifier(resourceName, "raw", renderScript.b.getPackageName()));
    }

    public ScriptC_rs_pencil_1(RenderScript renderScript, Resources resources, int i) {
        super(renderScript, resources, i);
        // The element stored here is the only one forEach_root accepts for ain.
        this.elementU8 = Element.a(renderScript);
    }

    public l getKernelID_root() {
        return createKernelID(forEachRootIdx, 25, null, null);
    }

    public void forEach_root(Allocation ain) {
        forEach_root(ain, (m) null);
    }

    public void forEach_root(Allocation ain, m opts) {
        // The type check comes first. On a match the kernel launches with a null output and
        // returns, and any other element falls through to the exception.
        if (ain.a.h.a(this.elementU8)) {
            forEach(forEachRootIdx, ain, null, null, opts);
            return;
        }
        throw new RSRuntimeException("Type mismatch with U8!");
    }

    public void invoke_set_params_pencil_1(Allocation inBg, Allocation texture1, Allocation texture2) {
        // 12 is three 4-byte slots, one for each allocation, packed in the order of the script
        // function's parameters.
        c paramsIO = new c(12);
        paramsIO.a(inBg);
        paramsIO.a(texture1);
        paramsIO.a(texture2);
        invoke(setParamsPencil1FuncIdx, paramsIO);
    }
}
