/*
 * Applies a warm-toned, multi-pass filter controlled only by fade, choosing RenderScript or a
 * native buffer routine from the source size. On the RenderScript path,
 * applyWarmingAmberOnAllocation runs a photo filter from src into dst, then four more in-place
 * steps on dst: a root pass, an unsharp mask, a second root pass and a second photo filter. A
 * final pass receives fade together with src and dst. Each step reads what the previous one wrote,
 * so their order matters.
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

class WarmingAmberEffect extends MipmapEffect {

    WarmingAmberEffect(final EffectsContext context) {
        super(context);
    }

    protected WarmingAmberEffect(final Parcel in) {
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

        // The branch is decided only by the source width and height.
        if (isRenderScriptEnabled(src.getWidth(), src.getHeight())) {
            applyWarmingAmberOnAllocation(
                    src.getAllocation(getRenderScript()),
                    dst.getAllocation(getRenderScript()),
                    fade,
                    cancellationToken);
            getRsFactory().getRenderScript().c();
        } else {
            // Width and height are passed twice to fill both size pairs, and start() gives this
            // call a new task id.
            EffectsWrapper.warmingamber4buf(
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

    public void applyWarmingAmberOnAllocation(
            final Allocation src,
            final Allocation dst,
            final int fade,
            final CancellationToken cancellationToken) {

        RSEffectFactory rsEffectFactory = getRsFactory();

        int sourceWidth = src.a.a;
        int sourceHeight = src.a.b;

        // Fade 100 returns before any of the six steps run.
        if (fade == 100) {
            dst.a(sourceWidth, sourceHeight, src);
            return;
        }

        // The first photo filter reads src and writes dst with nine fixed coefficients; every
        // later step works on dst.
        rsEffectFactory.mScriptUtilsPSTPhotoFilterinvoke_set_params_utils_pst_photo_filter_foreach(
                src,
                dst,
                0.6902736f,
                0.31083983f,
                0.18178019f,
                0.12752865f,
                0.81724995f,
                0.0023838521f,
                0.16134284f,
                0.13271363f,
                0.49147716f,
                cancellationToken);

        // In place on dst; it runs between the first photo filter and the sharpening step.
        rsEffectFactory.mScriptWarmingAmber_1forEach_root(dst, cancellationToken);

        // Sharpens dst in place with the fixed arguments 3 and 0.25f.
        rsEffectFactory.unsharpMask(dst, dst, 3, 0.25f, cancellationToken);

        // A second in-place root pass that runs on the sharpened result.
        rsEffectFactory.mScriptWarmingAmber_2forEach_root(dst, cancellationToken);

        // The second photo filter uses dst as both input and output, with its own nine fixed
        // coefficients.
        rsEffectFactory.mScriptUtilsPSTPhotoFilterinvoke_set_params_utils_pst_photo_filter_foreach(
                dst,
                dst,
                0.89789546f,
                0.05072874f,
                0.1292816f,
                0.04905615f,
                0.9839892f,
                -0.03334523f,
                0.015641356f,
                -0.05293298f,
                0.8270896f,
                cancellationToken);

        // The only step given fade, and the only one after the first filter that receives src as
        // well as the processed dst.
        rsEffectFactory.mScriptWarmingAmber_3invoke_set_params_warming_amber_3_foreach(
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
