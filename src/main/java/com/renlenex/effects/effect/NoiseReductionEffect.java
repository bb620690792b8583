/*
 * Reduces noise through the native pyramidnoisereduction4buf routine only, scaling its inputs
 * before the call. Denoising is divided by 10000, so 50 becomes 0.005, while details, saturation
 * and contrast are divided by 100.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class NoiseReductionEffect extends MipmapEffect {

    NoiseReductionEffect(EffectsContext context) {
        super(context);
    }

    protected NoiseReductionEffect(Parcel in) {
        super(in);
    }

    @Override
    public boolean hasRenderScript() {
        return false;
    }

    @Override
    protected void apply(ImageData data, ImageData result, Map<String, Parameter<?>> appliedKeys, CancellationToken cancellationToken, EffectsWrapper.NativeTaskIDProvider nativeProvider) {
        final int denoisingParameter = ((NumberParameter) appliedKeys.get("denoising")).getValue().intValue();
        final int detailsParameter = ((NumberParameter) appliedKeys.get("details")).getValue().intValue();
        final int saturationParameter = ((NumberParameter) appliedKeys.get("saturation")).getValue().intValue();
        final int contrastParameter = ((NumberParameter) appliedKeys.get("contrast")).getValue().intValue();
        final int fadeParameter = ((NumberParameter) appliedKeys.get("fade")).getValue().intValue();

        // The same denoising value fills two arguments of the native call, and fade goes through
        // unscaled as an integer.
        float denoising = denoisingParameter / 10000f;
        float details = detailsParameter / 100f;
        float saturation = saturationParameter / 100f;
        float contrast = contrastParameter / 100f;

        // Contrast is passed before saturation, the reverse of the order they are read above; the
        // cancellation token is not forwarded.
        EffectsWrapper.pyramidnoisereduction4buf(data.getByteBuffer(), result.getByteBuffer(),
                data.getWidth(), data.getHeight(), data.getWidth(), data.getHeight(),
                denoising, denoising, details, contrast, saturation, fadeParameter, true, nativeProvider.start());

    }
}
