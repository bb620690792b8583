/*
 * Loads rs_seafoam_light_cross from raw resources, sets a single int in the script through
 * invoke_set_params_seafoam_light_cross, and runs the root kernel from ain into aout. forEach_root
 * checks that both allocations match elementU8_4 and have equal shape values before the launch.
 * The setter and the kernel are reached through separate index spaces, each numbered 0 here.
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

public class ScriptC_rs_seafoam_light_cross extends n {
    private static final int forEachRootIdx = 0;
    private static final int setParamsSeafoamLightCrossFuncIdx = 0;

    private static final String resourceName = "rs_seafoam_light_cross";
    private Element elementU8_4;

    public ScriptC_rs_seafoam_light_cross(RenderScript renderScript) {
        this(renderScript, renderScript.b.getResources(), renderScript.b.getResources().getIdentifier(resourceName, "raw", renderScript.b.getPackageName()));
    }

    public ScriptC_rs_seafoam_light_cross(RenderScript renderScript, Resources resources, int i) {
        super(renderScript, resources, i);
        this.elementU8_4 = Element.h(renderScript);
    }

    public l getKernelID_root() {
        // Uses the same kernel slot 0 as forEach_root, so a kernel ID obtained here names the same
        // root kernel that forEach_root launches directly.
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

    public void invoke_set_params_seafoam_light_cross(int centerX) {
        // One int fills 4 bytes. If centerX changed type, both the size and the write call would
        // have to change to match.
        c paramsIO = new c(4);
        paramsIO.b(centerX);
        invoke(setParamsSeafoamLightCrossFuncIdx, paramsIO);
    }
}
