/*
 * Applies a vignette using the fade, color, size and mode values from the parameter map. apply
 * picks the RenderScript path or the native buffer routine from the source size through
 * isRenderScriptEnabled. The RenderScript path goes through applyVignetteOnAllocation, which skips
 * the script when fade is 100. The native path always receives fade directly.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;
import android.support.v8.renderscript.Allocation;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.EffectsWrapper.NativeTaskIDProvider;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.ColorParameter;
import com.renlenex.effects.parameter.EnumParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class VignetteEffect extends MipmapEffect {

    VignetteEffect(final EffectsContext context) {
        super(context);
    }

    protected VignetteEffect(final Parcel in) {
        super(in);
    }

    @Override
    protected void apply(
            final ImageData src,
            final ImageData dst,
            final Map<String, Parameter<?>> variables,
            final CancellationToken cancellationToken,
            final NativeTaskIDProvider nativeTaskIDProvider) {
        // Each lookup casts the map entry to a fixed parameter type, so a missing key or a
        // parameter of another type fails here, before any pixel work.
        final int fade = ((NumberParameter) variables.get("fade")).getValue().intValue();
        final int color = ((ColorParameter) variables.get("color")).getValue();
        final int size = ((NumberParameter) variables.get("size")).getValue().intValue();
        // The enum index is shifted by one, so the first mode (index 0) reaches both paths as type
        // 1.
        final int type = ((EnumParameter) variables.get("mode")).getIndex() + 1;

        if (isRenderScriptEnabled(src.getWidth(), src.getHeight())) {
            applyVignetteOnAllocation(
                    src.getAllocation(getRenderScript()),
                    dst.getAllocation(getRenderScript()),
                    color,
                    size,
                    type,
                    fade,
                    cancellationToken);
            // Runs only on the RenderScript branch, after the vignette call has returned.
            getRsFactory().getRenderScript().c();
        } else {
            // Width and height are passed twice, filling both size pairs of the native routine,
            // and each call takes a fresh task id from start().
            EffectsWrapper.vignette4buf(
                    src.getByteBuffer(),
                    dst.getByteBuffer(),
                    src.getWidth(),
                    src.getHeight(),
                    src.getWidth(),
                    src.getHeight(),
                    color,
                    size,
                    type,
                    fade,
                    true,
                    nativeTaskIDProvider.start());
        }
    }

    public void applyVignetteOnAllocation(
            final Allocation src,
            final Allocation dst,
            final int color,
            final int size,
            final int type,
            final int fade,
            final CancellationToken cancellationToken) {
        int sourceWidth = src.a.a;
        int sourceHeight = src.a.b;

        // Only a fade of exactly 100 bypasses the script, returning after dst.a is given the size
        // and src; every other value, including ones above 100, reaches the script.
        if (fade == 100) {
            dst.a(sourceWidth, sourceHeight, src);
            return;
        }
        getRsFactory().mScriptVignetteinvoke_set_params_vignette_foreach(
                src,
                dst,
                color,
                size,
                type,
                fade,
                sourceWidth,
                sourceHeight,
                cancellationToken);
    }

    /**
     * Only advertises a RenderScript path; apply still decides per image from the source size.
     */
    @Override
    public boolean hasRenderScript() {
        return true;
    }
}
