/*
 * Produces a multi-pass filtered look, with fade as its only user parameter, on either
 * RenderScript or a native buffer routine. The choice depends on the source size. On the
 * RenderScript path, applyVignetteOrchidOnAllocation chains a fixed-constant photo filter, an
 * in-place root pass, an unsharp mask and a final pass on dst. Only the final pass receives fade,
 * together with the original src.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;
import android.support.v8.renderscript.Allocation;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.EffectsWrapper.NativeTaskIDProvider;
import com.renlenex.effects.RSEffectFactory;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class VignetteOrchidEffect extends MipmapEffect {

    VignetteOrchidEffect(final EffectsContext context) {
        super(context);
    }

    protected VignetteOrchidEffect(final Parcel in) {
        super(in);
    }

    @Override
    protected void apply(
            final ImageData src,
            final ImageData dst,
            final Map<String, Parameter<?>> variables,
            final CancellationToken cancellationToken,
            final NativeTaskIDProvider nativeTaskIDProvider) {
        final int fade = ((NumberParameter) variables.get("fade")).getValue().intValue();

        // The allocation path is taken only when isRenderScriptEnabled accepts this width and
        // height; otherwise the native routine handles all of the work.
        if (isRenderScriptEnabled(src.getWidth(), src.getHeight())) {
            applyVignetteOrchidOnAllocation(
                    src.getAllocation(getRenderScript()),
                    dst.getAllocation(getRenderScript()),
                    fade,
                    cancellationToken);
            getRsFactory().getRenderScript().c();
        } else {
            // The image size is passed twice to fill both size pairs, and start() supplies a new
            // task id for this call.
            EffectsWrapper.vignetteorchid4buf(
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

    public void applyVignetteOrchidOnAllocation(
            final Allocation src,
            final Allocation dst,
            final int fade,
            final CancellationToken cancellationToken) {

        RSEffectFactory rsEffectFactory = getRsFactory();

        int sourceWidth = src.a.a;
        int sourceHeight = src.a.b;

        // Fade 100 returns early, so none of the four passes run.
        if (fade == 100) {
            dst.a(sourceWidth, sourceHeight, src);
            return;
        }

        // The first pass reads src and writes dst using nine fixed coefficients; every later step
        // works on the dst it leaves.
        rsEffectFactory.mScriptUtilsPSTPhotoFilterinvoke_set_params_utils_pst_photo_filter_foreach(
                src,
                dst,
                0.77792674f,
                0.28278098f,
                0.23230086f,
                0.08397989f,
                0.8544427f,
                -0.027820384f,
                0.16116436f,
                0.00851816f,
                0.5157562f,
                cancellationToken);

        // Works in place on dst, so it must follow the photo filter and come before sharpening.
        rsEffectFactory.mScriptVignetteOrchid_1forEach_root(dst, cancellationToken);

        // Sharpens dst in place with the fixed arguments 3 and 0.25f before the last pass.
        rsEffectFactory.unsharpMask(dst, dst, 3, 0.25f, cancellationToken);

        // Last pass: it is the only one given fade, and it receives the original src alongside the
        // processed dst.
        rsEffectFactory.mScriptVignetteOrchid_2invoke_set_params_vignette_orchid_2_foreach(
                src,
                dst,
                fade,
                cancellationToken);
    }

    @Override
    public boolean hasRenderScript() {
        return true;
    }
}
