/*
 * Wraps the compiled script resource named by __rs_resource_name in typed Java methods. Five bind_
 * methods pass allocations to bindAllocation at variable slots 0 to 4. Nine invoke_ methods pack
 * their arguments and send them to function slots 0 to 8. forEach_root dispatches kernel slot 0
 * over an input and an output allocation. Each bind_ method stores its allocation in a field, so
 * the matching get_ returns the last value bound. Before any dispatch, forEach_root checks both
 * allocations against __U8 and requires four Type fields to match, and it throws an
 * RSRuntimeException if either test fails.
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

public class ScriptC_rs_selective_adjustment_mask extends n {
    /**
     * Kernel slot for root. getKernelID_root and forEach_root pass 0 as a literal rather than
     * reading this constant.
     */
    private static final int mExportForEachIdx_root = 0;
    /**
     * Function slots 1 to 8 follow diff0 to diff7 in order, and each invoke_..._diffN passes N+1
     * directly; for example, diff3 sends to slot 4.
     */
    private static final int mExportFuncIdx_set_selective_adjustment_mask_diff0 = 1;
    private static final int mExportFuncIdx_set_selective_adjustment_mask_diff1 = 2;
    private static final int mExportFuncIdx_set_selective_adjustment_mask_diff2 = 3;
    private static final int mExportFuncIdx_set_selective_adjustment_mask_diff3 = 4;
    private static final int mExportFuncIdx_set_selective_adjustment_mask_diff4 = 5;
    private static final int mExportFuncIdx_set_selective_adjustment_mask_diff5 = 6;
    private static final int mExportFuncIdx_set_selective_adjustment_mask_diff6 = 7;
    private static final int mExportFuncIdx_set_selective_adjustment_mask_diff7 = 8;
    /**
     * The params function uses slot 0, and the diff numbering continues from 1.
     */
    private static final int mExportFuncIdx_set_selective_adjustment_mask_params = 0;
    /**
     * Variable slots are centerXs 0, centerYs 1, radiuses 2, minRadiuses 3 and brightnesses 4. The
     * bind_ methods repeat these numbers as literals, so any renumbering must change both places.
     */
    private static final int mExportVarIdx_brightnesses = 4;
    private static final int mExportVarIdx_centerXs = 0;
    private static final int mExportVarIdx_centerYs = 1;
    private static final int mExportVarIdx_minRadiuses = 3;
    private static final int mExportVarIdx_radiuses = 2;
    /**
     * Looked up as a raw resource by the one-argument constructor.
     */
    private static final String __rs_resource_name = "rs_selective_adjustment_mask";
    /**
     * Set once in the constructor from Element.a(rs). Both allocation checks in forEach_root
     * compare against it.
     */
    private Element __U8;
    /**
     * Last allocations handed to the bind_ methods. Each is null until bound, and null again after
     * a bind with null.
     */
    private Allocation mExportVar_brightnesses;
    private Allocation mExportVar_centerXs;
    private Allocation mExportVar_centerYs;
    private Allocation mExportVar_minRadiuses;
    private Allocation mExportVar_radiuses;

    public ScriptC_rs_selective_adjustment_mask(RenderScript rs) {
        // getIdentifier returns 0 when the package reported by rs.b has no raw resource with this
        // name, and that id still reaches the three-argument constructor.
        this(rs, rs.b.getResources(), rs.b.getResources().getIdentifier(__rs_resource_name, "raw", rs.b.getPackageName()));
    }

    public ScriptC_rs_selective_adjustment_mask(RenderScript rs, Resources resources, int resourceID) {
        super(rs, resources, resourceID);
        // Built once here so forEach_root does not create the element on every call.
        this.__U8 = Element.a(rs);
    }

    public void bind_centerXs(Allocation v) {
        // The field is written before binding, so get_centerXs reports v even if bindAllocation
        // throws.
        this.mExportVar_centerXs = v;
        // A null v still reaches bindAllocation, as null, at slot 0.
        if (v == null) {
            bindAllocation(null, 0);
        } else {
            bindAllocation(v, 0);
        }
    }

    public Allocation get_centerXs() {
        return this.mExportVar_centerXs;
    }

    public void bind_centerYs(Allocation v) {
        // Same pattern as bind_centerXs, using slot 1.
        this.mExportVar_centerYs = v;
        if (v == null) {
            bindAllocation(null, 1);
        } else {
            bindAllocation(v, 1);
        }
    }

    public Allocation get_centerYs() {
        return this.mExportVar_centerYs;
    }

    public void bind_radiuses(Allocation v) {
        // Same pattern, using slot 2.
        this.mExportVar_radiuses = v;
        if (v == null) {
            bindAllocation(null, 2);
        } else {
            bindAllocation(v, 2);
        }
    }

    public Allocation get_radiuses() {
        return this.mExportVar_radiuses;
    }

    public void bind_minRadiuses(Allocation v) {
        // Same pattern, using slot 3.
        this.mExportVar_minRadiuses = v;
        if (v == null) {
            bindAllocation(null, 3);
        } else {
            bindAllocation(v, 3);
        }
    }

    public Allocation get_minRadiuses() {
        return this.mExportVar_minRadiuses;
    }

    public void bind_brightnesses(Allocation v) {
        // Same pattern, using slot 4.
        this.mExportVar_brightnesses = v;
        if (v == null) {
            bindAllocation(null, 4);
        } else {
            bindAllocation(v, 4);
        }
    }

    public Allocation get_brightnesses() {
        return this.mExportVar_brightnesses;
    }

    public l getKernelID_root() {
        // Uses kernel slot 0, the same slot forEach_root dispatches.
        return createKernelID(0, 27, null, null);
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        forEach_root(ain, aout, null);
    }

    public void forEach_root(Allocation ain, Allocation aout, m sc) {
        // The input is checked first. If it fails, the outermost throw fires, so the aout check
        // never runs.
        if (ain.a.h.a(this.__U8)) {
            // A failing output throws the same message as a failing input, so the message alone
            // does not say which one failed.
            if (aout.a.h.a(this.__U8)) {
                Type t0 = ain.a;
                Type t1 = aout.a;
                // If any one of the four compared fields differs between ain and aout, the method
                // throws and nothing is dispatched.
                if (t0.g != t1.g || t0.a != t1.a || t0.b != t1.b || t0.d != t1.d) {
                    throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
                }
                // Dispatches slot 0 with ain, aout and sc. The fourth argument is always null
                // here.
                forEach(0, ain, aout, null, sc);
                return;
            }
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        throw new RSRuntimeException("Type mismatch with U8!");
    }

    public void invoke_set_selective_adjustment_mask_params(int centerX, int centerY, int radius, int minRadius, int pixel, int brightness, float channelShift) {
        // 28 bytes covers seven 4-byte arguments: six ints and one float, written in the order
        // below.
        c fp = new c(28);
        fp.b(centerX);
        fp.b(centerY);
        fp.b(radius);
        fp.b(minRadius);
        // pixel is written fifth, between minRadius and brightness. Reordering these writes
        // changes which value lands in each position.
        fp.b(pixel);
        fp.b(brightness);
        fp.a(channelShift);
        invoke(0, fp);
    }

    public void invoke_set_selective_adjustment_mask_diff0(Allocation in) {
        // 4 bytes holds the single Allocation argument, which diff0 sends to function slot 1.
        c fp = new c(4);
        fp.a(in);
        invoke(1, fp);
    }

    public void invoke_set_selective_adjustment_mask_diff1(Allocation in) {
        c fp = new c(4);
        fp.a(in);
        // Each diffN wrapper sends to slot N+1, so diff1 uses 2.
        invoke(2, fp);
    }

    public void invoke_set_selective_adjustment_mask_diff2(Allocation in) {
        c fp = new c(4);
        fp.a(in);
        invoke(3, fp);
    }

    public void invoke_set_selective_adjustment_mask_diff3(Allocation in) {
        c fp = new c(4);
        fp.a(in);
        invoke(4, fp);
    }

    public void invoke_set_selective_adjustment_mask_diff4(Allocation in) {
        c fp = new c(4);
        fp.a(in);
        invoke(5, fp);
    }

    public void invoke_set_selective_adjustment_mask_diff5(Allocation in) {
        c fp = new c(4);
        fp.a(in);
        invoke(6, fp);
    }

    public void invoke_set_selective_adjustment_mask_diff6(Allocation in) {
        c fp = new c(4);
        fp.a(in);
        invoke(7, fp);
    }

    public void invoke_set_selective_adjustment_mask_diff7(Allocation in) {
        c fp = new c(4);
        fp.a(in);
        // diff7 sends to slot 8, the highest function slot used here.
        invoke(8, fp);
    }
}
