/*
 * Mirrors an array of records between Java Item objects and an allocation. Each record has fields
 * rb, rt, lb and lt, each made of two SIGNED_32 values. The private constructor and the create
 * factories share one element cached per RenderScript, while the public constructors build a fresh
 * one. Items live in mItemArray and are packed into mIOBuffer at stride mElement.a, with fields at
 * byte offsets 0, 8, 16 and 24. set and the set_ methods can push one record or one field
 * immediately, and copyAll uploads the whole buffer from record 0.
 */
package com.renlenex.effects.rs;

import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.Element.DataType;
import android.support.v8.renderscript.RSIllegalArgumentException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Type;
import android.support.v8.renderscript.b;
import android.support.v8.renderscript.c;
import android.support.v8.renderscript.d;
import android.support.v8.renderscript.i;
import android.support.v8.renderscript.r;

import java.lang.ref.WeakReference;

public class ScriptField_Box extends i {
    /**
     * getCachedElement replaces both weak references together. If the collector clears either one,
     * the next lookup rebuilds the element.
     */
    private static WeakReference<Element> mElementCache = new WeakReference<>(null);
    private static WeakReference<RenderScript> mElementCacheRs = new WeakReference<>(null);
    /**
     * Java-side records, created on first set. Null means no record has been set yet.
     */
    private Item[] mItemArray = null;
    /**
     * Packed bytes for all records, filled by copyToArray and uploaded by copyAll. It is created
     * on first use.
     */
    private c mIOBuffer = null;

    public static Element createElement(RenderScript rs) {
        b eb = new b(rs);
        // Each field is two SIGNED_32 components, so 8 bytes. In this order rb, rt, lb and lt sit
        // at offsets 0, 8, 16 and 24 and have field indices 0 to 3, which the set_ methods rely
        // on.
        eb.a(Element.a(rs, DataType.SIGNED_32, 2), "rb");
        eb.a(Element.a(rs, DataType.SIGNED_32, 2), "rt");
        eb.a(Element.a(rs, DataType.SIGNED_32, 2), "lb");
        eb.a(Element.a(rs, DataType.SIGNED_32, 2), "lt");
        eb.a.f();
        Element[] es = new Element[eb.e];
        String[] ns = new String[eb.e];
        int[] aI = new int[eb.e];
        System.arraycopy(eb.b, 0, es, 0, eb.e);
        System.arraycopy(eb.c, 0, ns, 0, eb.e);
        System.arraycopy(eb.d, 0, aI, 0, eb.e);
        // Each sub-element id is resolved against eb.a. Those ids, the names and aI then define
        // the new element.
        long[] jArr = new long[es.length];
        for (int i = 0; i < jArr.length; i++) {
            jArr[i] = es[i].getID(eb.a);
        }
        return new Element(eb.a.a(jArr, ns, aI), eb.a, es, ns, aI);
    }

    private static synchronized Element getCachedElement(RenderScript rs) {
        Element e = mElementCache.get();
        // Rebuilds when the element was collected or when a different RenderScript is passed,
        // compared by identity. This cache therefore never returns an element made for another
        // RenderScript.
        if (e == null || mElementCacheRs.get() != rs) {
            e = createElement(rs);
            mElementCache = new WeakReference<>(e);
            mElementCacheRs = new WeakReference<>(rs);
        }
        return e;
    }

    private ScriptField_Box(RenderScript l) {
        // Objects made here share the cached element reference for the same rs, which is what
        // createCustom compares against.
        this.mElement = getCachedElement(l);
    }

    public ScriptField_Box(RenderScript l, int count) {
        // Builds a fresh element, so it is never reference-equal to one from createTypeBuilder.
        this.mElement = createElement(l);
        init(l, count);
    }

    public ScriptField_Box(RenderScript l, int count, int usages) {
        this.mElement = createElement(l);
        init(l, count, usages);
    }

    public static ScriptField_Box create1D(RenderScript l, int count, int usages) {
        ScriptField_Box F = new ScriptField_Box(l);
        // The allocation is built directly from the cached element and count, with no init call.
        // The count-only overload passes 1 as usages.
        F.mAllocation = Allocation.a(l, F.mElement, count, usages);
        return F;
    }

    public static ScriptField_Box create1D(RenderScript l, int count) {
        return create1D(l, count, 1);
    }

    public static ScriptField_Box create2D(RenderScript l, int w, int h) {
        return create2D(l, w, h, 1);
    }

    public static ScriptField_Box create2D(RenderScript l, int w, int h, int usages) {
        ScriptField_Box F = new ScriptField_Box(l);
        r tb = new r(l, F.mElement);
        tb.a(w);
        tb.b(h);
        // Builds a w by h Type from the cached element, then allocates it with the given usages.
        F.mAllocation = Allocation.a(l, tb.a(), usages);
        return F;
    }

    public static r createTypeBuilder(RenderScript l) {
        // Pass this builder to createCustom with the same rs so that the element check there can
        // succeed.
        Element ein = getCachedElement(l);
        return new r(l, ein);
    }

    public static ScriptField_Box createCustom(RenderScript l, r tb, int usages) {
        ScriptField_Box F = new ScriptField_Box(l);
        Type t = tb.a();
        // This is a reference comparison. A builder from createTypeBuilder with the same rs
        // matches while the cache still holds its element, and a builder on a createElement result
        // never matches.
        if (t.h == F.mElement) {
            F.mAllocation = Allocation.a(l, t, usages);
            return F;
        }
        throw new RSIllegalArgumentException("Type.Builder did not match expected element type.");
    }

    private void copyToArrayLocal(Item i, c buffer) {
        // The write order rb, rt, lb, lt matches the 0, 8, 16 and 24 offsets that the set_ methods
        // seek to.
        buffer.b(i.rb);
        buffer.b(i.rt);
        buffer.b(i.lb);
        buffer.b(i.lt);
    }

    private void copyToArray(Item i, int index) {
        if (this.mIOBuffer == null) {
            // Created lazily with room for getType().a records at stride mElement.a, then reused
            // by later calls.
            this.mIOBuffer = new c(this.mElement.a * getType().a);
        }
        // Seeks to the start of the record, for example 2 × mElement.a for index 2.
        this.mIOBuffer.a(this.mElement.a * index);
        copyToArrayLocal(i, this.mIOBuffer);
    }

    public synchronized void set(Item i, int index, boolean copyNow) {
        if (this.mItemArray == null) {
            // Sized from getType().a on first use. An index outside that range throws
            // ArrayIndexOutOfBoundsException.
            this.mItemArray = new Item[getType().a];
        }
        // The Item reference itself is stored, so later edits to it are packed by copyAll.
        this.mItemArray[index] = i;
        if (copyNow) {
            // First updates mIOBuffer so a later copyAll stays consistent, then uploads a separate
            // one-record buffer for this index only.
            copyToArray(i, index);
            c buffer = new c(this.mElement.a);
            copyToArrayLocal(i, buffer);
            this.mAllocation.a(index, buffer);
        }
    }

    public synchronized Item get(int index) {
        if (this.mItemArray == null) {
            // Returns null before any set, and for an index that was never set.
            return null;
        }
        return this.mItemArray[index];
    }

    public synchronized void set_rb(int index, d v, boolean copyNow) {
        // Unlike set, mIOBuffer is created here even when copyNow is false.
        if (this.mIOBuffer == null) {
            this.mIOBuffer = new c(this.mElement.a * getType().a);
        }
        if (this.mItemArray == null) {
            this.mItemArray = new Item[getType().a];
        }
        if (this.mItemArray[index] == null) {
            // A missing Item starts with four default d values, so setting one field leaves the
            // other three at those defaults.
            this.mItemArray[index] = new Item();
        }
        this.mItemArray[index].rb = v;
        if (copyNow) {
            // rb is field 0 at offset 0 of the record. Only its 8 bytes are uploaded.
            this.mIOBuffer.a(this.mElement.a * index);
            this.mIOBuffer.b(v);
            c buffer = new c(8);
            buffer.b(v);
            this.mAllocation.a(index, 0, buffer);
        }
    }

    public synchronized void set_rt(int index, d v, boolean copyNow) {
        if (this.mIOBuffer == null) {
            this.mIOBuffer = new c(this.mElement.a * getType().a);
        }
        if (this.mItemArray == null) {
            this.mItemArray = new Item[getType().a];
        }
        if (this.mItemArray[index] == null) {
            this.mItemArray[index] = new Item();
        }
        this.mItemArray[index].rt = v;
        if (copyNow) {
            // rt follows rb at offset 8 with field index 1. For index 2 the seek is 2 × mElement.a
            // + 8.
            this.mIOBuffer.a((this.mElement.a * index) + 8);
            this.mIOBuffer.b(v);
            c buffer = new c(8);
            buffer.b(v);
            this.mAllocation.a(index, 1, buffer);
        }
    }

    public synchronized void set_lb(int index, d v, boolean copyNow) {
        if (this.mIOBuffer == null) {
            this.mIOBuffer = new c(this.mElement.a * getType().a);
        }
        if (this.mItemArray == null) {
            this.mItemArray = new Item[getType().a];
        }
        if (this.mItemArray[index] == null) {
            this.mItemArray[index] = new Item();
        }
        this.mItemArray[index].lb = v;
        if (copyNow) {
            // lb is the third field, at offset 16 with field index 2.
            this.mIOBuffer.a((this.mElement.a * index) + 16);
            this.mIOBuffer.b(v);
            c buffer = new c(8);
            buffer.b(v);
            this.mAllocation.a(index, 2, buffer);
        }
    }

    public synchronized void set_lt(int index, d v, boolean copyNow) {
        if (this.mIOBuffer == null) {
            this.mIOBuffer = new c(this.mElement.a * getType().a);
        }
        if (this.mItemArray == null) {
            this.mItemArray = new Item[getType().a];
        }
        if (this.mItemArray[index] == null) {
            this.mItemArray[index] = new Item();
        }
        this.mItemArray[index].lt = v;
        if (copyNow) {
            // lt is the last field, at offset 24 with field index 3, and ends at byte 32, which is
            // Item.sizeof.
            this.mIOBuffer.a((this.mElement.a * index) + 24);
            this.mIOBuffer.b(v);
            c buffer = new c(8);
            buffer.b(v);
            this.mAllocation.a(index, 3, buffer);
        }
    }

    public synchronized d get_rb(int index) {
        if (this.mItemArray == null) {
            // Returns null only when no record was ever set. Once the array exists, an index whose
            // Item is still null throws NullPointerException.
            return null;
        }
        return this.mItemArray[index].rb;
    }

    public synchronized d get_rt(int index) {
        if (this.mItemArray == null) {
            return null;
        }
        return this.mItemArray[index].rt;
    }

    public synchronized d get_lb(int index) {
        if (this.mItemArray == null) {
            return null;
        }
        return this.mItemArray[index].lb;
    }

    public synchronized d get_lt(int index) {
        if (this.mItemArray == null) {
            return null;
        }
        return this.mItemArray[index].lt;
    }

    public synchronized void copyAll() {
        // Every slot must be filled: a null mItemArray or a null Item throws NullPointerException.
        // Each record is repacked before a single upload starting at record 0.
        for (int ct = 0; ct < this.mItemArray.length; ct++) {
            copyToArray(this.mItemArray[ct], ct);
        }
        this.mAllocation.a(0, this.mIOBuffer);
    }

    public static class Item {
        d lb = new d();
        d lt = new d();
        d rb = new d();
        d rt = new d();
        /**
         * 32 bytes: four fields of 8 bytes each.
         */
        public static final int sizeof = 32;

        Item() {
        }
    }
}
