/*
 * Applies a fixed vintage-style filter whose only input is fade. apply runs it either on
 * RenderScript allocations or through a native buffer routine, depending on the source size. On
 * the allocation path a fade of exactly 100 skips the script.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;
import android.support.v8.renderscript.Allocation;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.EffectsWrapper.NativeTaskIDProvider;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class VintageIvoryEffect extends MipmapEffect {

    VintageIvoryEffect(final EffectsContext context) {
        super(context);
    }

    protected VintageIvoryEffect(final Parcel in) {
        super(in);
    }

    @Override
    protected void apply(
            final ImageData src,
            final ImageData dst,
            final Map<String, Parameter<?>> variables,
            final CancellationToken cancellationToken,
            final NativeTaskIDProvider nativeTaskIDProvider) {
        // fade is the only parameter read; a missing "fade" entry or one of another type fails
        // here.
        final int fade = ((NumberParameter) variables.get("fade")).getValue().intValue();

        if (isRenderScriptEnabled(src.getWidth(), src.getHeight())) {
            applyVintageIvoryOnAllocation(
                    src.getAllocation(getRenderScript()),
                    dst.getAllocation(getRenderScript()),
                    fade,
                    cancellationToken);
            // Reached only on the RenderScript branch, once the script call has returned.
            getRsFactory().getRenderScript().c();
        } else {
            // The size is given twice to fill both size pairs, and start() supplies a new task id
            // for this call.
            EffectsWrapper.vintageivory4buf(
                    src.getByteBuffer(),
                    dst.getByteBuffer(),
                    src.getWidth(),
                    src.getHeight(),
                    src.getWidth(),
                    src.getHeight(),
                    fade,
                    true,
                    nativeTaskIDProvider.start());
        }
    }

    public void applyVintageIvoryOnAllocation(
            final Allocation src,
            final Allocation dst,
            final int fade,
            final CancellationToken cancellationToken) {
        int sourceWidth = src.a.a;
        int sourceHeight = src.a.b;

        // A fade of 100 skips the script and returns after dst.a is given the size and src.
        if (fade == 100) {
            dst.a(sourceWidth, sourceHeight, src);
            return;
        }
        // A single script call handles the whole effect, taking src, dst and fade.
        getRsFactory().mScriptVintageIvoryinvoke_set_params_vintage_ivory_foreach(
                src,
                dst,
                fade,
                cancellationToken);
    }

    /**
     * Advertises a RenderScript path; per-image use still depends on isRenderScriptEnabled.
     */
    @Override
    public boolean hasRenderScript() {
        return true;
    }
}
