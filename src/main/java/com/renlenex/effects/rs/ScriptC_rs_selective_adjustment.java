/*
 * Drives the rs_selective_adjustment script through several channels. Fifteen allocation globals
 * are bound by slot through bind_ methods, scalar settings go in through
 * invoke_set_selective_adjustment_params, eight diff allocations go in through their own
 * invokables, and the root kernel runs from ain into aout. Each bind_ method keeps its allocation
 * in a field of the same name and binds it to a fixed slot; the matching get_ method returns that
 * field and does not read the value back from the script. The launch passes only ain, aout and
 * options, so any other input the kernel reads is state the script already holds.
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

public class ScriptC_rs_selective_adjustment extends n {
    /**
     * The VarIdx constants give each global's slot, from 0 for centerXs through 14 for kTes. The
     * bind_ methods pass the same numbers as literals rather than using these constants, so
     * renumbering a constant does not change which slot a bind_ method writes.
     */
    private static final int brightnessesVarIdx = 4;
    /**
     * FuncIdx constants number the invokables separately from the globals. 0 sets parameters, 1
     * and 2 take no arguments, and the diff setters use 3 to 10, so diffN goes to N plus 3; for
     * example diff5 goes to 8.
     */
    private static final int calculateHighlightShadowsTempsFuncIdx = 1;
    private static final int centerXsVarIdx = 0;
    private static final int centerYsVarIdx = 1;
    private static final int contrastsVarIdx = 5;
    private static final int forEachRootIdx = 0;
    private static final int highlightsLutYsVarIdx = 12;
    private static final int highlightsesVarIdx = 9;
    private static final int huesVarIdx = 7;
    private static final int kTesVarIdx = 14;
    private static final int mTesVarIdx = 13;
    private static final int minRadiusesVarIdx = 3;
    private static final int printParametersFuncIdx = 2;
    private static final int radiusesVarIdx = 2;

    private static final String resourceName = "rs_selective_adjustment";
    private static final int saturationsVarIdx = 6;
    private static final int setSelectiveAdjustmentDiff0FuncIdx = 3;
    private static final int setSelectiveAdjustmentDiff1FuncIdx = 4;
    private static final int setSelectiveAdjustmentDiff2FuncIdx = 5;
    private static final int setSelectiveAdjustmentDiff3FuncIdx = 6;
    private static final int setSelectiveAdjustmentDiff4FuncIdx = 7;
    private static final int setSelectiveAdjustmentDiff5FuncIdx = 8;
    private static final int setSelectiveAdjustmentDiff6FuncIdx = 9;
    private static final int setSelectiveAdjustmentDiff7FuncIdx = 10;
    private static final int setSelectiveAdjustmentParamsFuncIdx = 0;
    private static final int shadowsLutYsVarIdx = 11;
    private static final int shadowsesVarIdx = 8;
    private static final int tempsVarIdx = 10;
    /**
     * Each field holds the last allocation passed to its bind_ method and is null until then; it
     * is the value the matching get_ method returns.
     */
    private Allocation brightnesses;
    private Allocation centerXs;
    private Allocation centerYs;
    private Allocation contrasts;
    private Allocation highlightsLutYs;
    private Allocation highlightses;
    private Allocation hues;
    private Allocation kTes;
    private Allocation mTes;
    private Allocation minRadiuses;
    private Allocation radiuses;
    private Allocation saturations;
    private Allocation shadowsLutYs;
    private Allocation shadowses;
    private Allocation temps;
    private Element elementU8_4;

    public ScriptC_rs_selective_adjustment(RenderScript renderScript) {
        this(renderScript, renderScript.b.getResources(), renderScript.b.getResources().getIdentifier(resourceName, "raw", renderScript.b.getPackageName()));
    }

    public ScriptC_rs_selective_adjustment(RenderScript renderScript, Resources resources, int i) {
        super(renderScript, resources, i);
        this.elementU8_4 = Element.h(renderScript);
    }

    /**
     * The field is stored first, then the allocation is bound to slot 0. Passing null stores null
     * and binds null to slot 0, after which get_centerXs returns null.
     */
    public void bind_centerXs(Allocation centerXs) {
        this.centerXs = centerXs;
        if (centerXs == null) {
            bindAllocation(null, 0);
        } else {
            bindAllocation(centerXs, 0);
        }
    }

    /**
     * Returns the field set by bind_centerXs, not anything queried from the script.
     */
    public Allocation get_centerXs() {
        return this.centerXs;
    }

    public void bind_centerYs(Allocation centerYs) {
        this.centerYs = centerYs;
        if (centerYs == null) {
            bindAllocation(null, 1);
        } else {
            bindAllocation(centerYs, 1);
        }
    }

    public Allocation get_centerYs() {
        return this.centerYs;
    }

    public void bind_radiuses(Allocation radiuses) {
        this.radiuses = radiuses;
        if (radiuses == null) {
            bindAllocation(null, 2);
        } else {
            bindAllocation(radiuses, 2);
        }
    }

    public Allocation get_radiuses() {
        return this.radiuses;
    }

    /**
     * Slot 3 sits between radiuses at 2 and brightnesses at 4, matching minRadiusesVarIdx.
     */
    public void bind_minRadiuses(Allocation minRadiuses) {
        this.minRadiuses = minRadiuses;
        if (minRadiuses == null) {
            bindAllocation(null, 3);
        } else {
            bindAllocation(minRadiuses, 3);
        }
    }

    public Allocation get_minRadiuses() {
        return this.minRadiuses;
    }

    public void bind_brightnesses(Allocation brightnesses) {
        this.brightnesses = brightnesses;
        if (brightnesses == null) {
            bindAllocation(null, 4);
        } else {
            bindAllocation(brightnesses, 4);
        }
    }

    public Allocation get_brightnesses() {
        return this.brightnesses;
    }

    public void bind_contrasts(Allocation contrasts) {
        this.contrasts = contrasts;
        if (contrasts == null) {
            bindAllocation(null, 5);
        } else {
            bindAllocation(contrasts, 5);
        }
    }

    public Allocation get_contrasts() {
        return this.contrasts;
    }

    public void bind_saturations(Allocation saturations) {
        this.saturations = saturations;
        if (saturations == null) {
            bindAllocation(null, 6);
        } else {
            bindAllocation(saturations, 6);
        }
    }

    public Allocation get_saturations() {
        return this.saturations;
    }

    public void bind_hues(Allocation hues) {
        this.hues = hues;
        if (hues == null) {
            bindAllocation(null, 7);
        } else {
            bindAllocation(hues, 7);
        }
    }

    public Allocation get_hues() {
        return this.hues;
    }

    /**
     * Binds to slot 8. The same store-then-bind pattern holds for every bind_ method in this
     * class, with only the slot number changing.
     */
    public void bind_shadowses(Allocation shadowses) {
        this.shadowses = shadowses;
        if (shadowses == null) {
            bindAllocation(null, 8);
        } else {
            bindAllocation(shadowses, 8);
        }
    }

    public Allocation get_shadowses() {
        return this.shadowses;
    }

    public void bind_highlightses(Allocation highlightses) {
        this.highlightses = highlightses;
        if (highlightses == null) {
            bindAllocation(null, 9);
        } else {
            bindAllocation(highlightses, 9);
        }
    }

    public Allocation get_highlightses() {
        return this.highlightses;
    }

    /**
     * Slot 10 is tempsVarIdx. Because get_temps returns the cached field, it shows only what was
     * last bound, not any values the script writes into that allocation.
     */
    public void bind_temps(Allocation temps) {
        this.temps = temps;
        if (temps == null) {
            bindAllocation(null, 10);
        } else {
            bindAllocation(temps, 10);
        }
    }

    public Allocation get_temps() {
        return this.temps;
    }

    public void bind_shadowsLutYs(Allocation shadowsLutYs) {
        this.shadowsLutYs = shadowsLutYs;
        if (shadowsLutYs == null) {
            bindAllocation(null, 11);
        } else {
            bindAllocation(shadowsLutYs, 11);
        }
    }

    public Allocation get_shadowsLutYs() {
        return this.shadowsLutYs;
    }

    public void bind_highlightsLutYs(Allocation highlightsLutYs) {
        this.highlightsLutYs = highlightsLutYs;
        if (highlightsLutYs == null) {
            bindAllocation(null, 12);
        } else {
            bindAllocation(highlightsLutYs, 12);
        }
    }

    public Allocation get_highlightsLutYs() {
        return this.highlightsLutYs;
    }

    public void bind_mTes(Allocation mTes) {
        this.mTes = mTes;
        if (mTes == null) {
            bindAllocation(null, 13);
        } else {
            bindAllocation(mTes, 13);
        }
    }

    public Allocation get_mTes() {
        return this.mTes;
    }

    /**
     * Slot 14 is the highest global slot used in this class.
     */
    public void bind_kTes(Allocation kTes) {
        this.kTes = kTes;
        if (kTes == null) {
            bindAllocation(null, 14);
        } else {
            bindAllocation(kTes, 14);
        }
    }

    public Allocation get_kTes() {
        return this.kTes;
    }

    public l getKernelID_root() {
        // Kernel slot 0 is the same one forEach_root launches.
        return createKernelID(forEachRootIdx, 27, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        forEach_root(ain, aout, (m) null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m opts) {
        // Both allocations must match elementU8_4. The input is checked first, and both failures
        // use one message.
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

    public void invoke_set_selective_adjustment_params(int newWidth, int newHeight, int newColorCount, int newBitmapWidth, int newBitmapHeight, float aspectRatio) {
        // 24 is six 4-byte slots: five ints followed by the float aspectRatio, in the order of the
        // script function's parameters. The float is written with a different overload of a than
        // the ints use with b.
        c paramsIO = new c(24);
        paramsIO.b(newWidth);
        paramsIO.b(newHeight);
        paramsIO.b(newColorCount);
        paramsIO.b(newBitmapWidth);
        paramsIO.b(newBitmapHeight);
        paramsIO.a(aspectRatio);
        invoke(setSelectiveAdjustmentParamsFuncIdx, paramsIO);
    }

    /**
     * This invokable takes no arguments, so it can only act on state the script already holds,
     * such as bound globals and earlier parameters.
     */
    public void invoke_calculate_highlight_shadows_temps() {
        invoke(calculateHighlightShadowsTempsFuncIdx);
    }

    /**
     * Invokable slot 2, called with no argument buffer.
     */
    public void invoke_printParameters() {
        invoke(printParametersFuncIdx);
    }

    public void invoke_set_selective_adjustment_diff0(Allocation diff0) {
        // One allocation fills 4 bytes. diff1 through diff7 repeat this pattern, with function
        // indices 4 through 10.
        c paramsIO = new c(4);
        paramsIO.a(diff0);
        invoke(setSelectiveAdjustmentDiff0FuncIdx, paramsIO);
    }

    public void invoke_set_selective_adjustment_diff1(Allocation diff1) {
        c paramsIO = new c(4);
        paramsIO.a(diff1);
        invoke(setSelectiveAdjustmentDiff1FuncIdx, paramsIO);
    }

    public void invoke_set_selective_adjustment_diff2(Allocation diff2) {
        c paramsIO = new c(4);
        paramsIO.a(diff2);
        invoke(setSelectiveAdjustmentDiff2FuncIdx, paramsIO);
    }

    public void invoke_set_selective_adjustment_diff3(Allocation diff3) {
        c paramsIO = new c(4);
        paramsIO.a(diff3);
        invoke(setSelectiveAdjustmentDiff3FuncIdx, paramsIO);
    }

    public void invoke_set_selective_adjustment_diff4(Allocation diff4) {
        c paramsIO = new c(4);
        paramsIO.a(diff4);
        invoke(setSelectiveAdjustmentDiff4FuncIdx, paramsIO);
    }

    public void invoke_set_selective_adjustment_diff5(Allocation diff5) {
        c paramsIO = new c(4);
        paramsIO.a(diff5);
        invoke(setSelectiveAdjustmentDiff5FuncIdx, paramsIO);
    }

    public void invoke_set_selective_adjustment_diff6(Allocation diff6) {
        c paramsIO = new c(4);
        paramsIO.a(diff6);
        invoke(setSelectiveAdjustmentDiff6FuncIdx, paramsIO);
    }

    /**
     * diff7 uses invokable slot 10, the highest function index in this class.
     */
    public void invoke_set_selective_adjustment_diff7(Allocation diff7) {
        c paramsIO = new c(4);
        paramsIO.a(diff7);
        invoke(setSelectiveAdjustmentDiff7FuncIdx, paramsIO);
    }
}
