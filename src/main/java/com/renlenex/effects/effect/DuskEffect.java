/*
 * Applies a dusk filter controlled by fade and vignette, using RenderScript when
 * isRenderScriptEnabled allows it for the image size and the native dusk4buf routine otherwise. On
 * the RenderScript path, applyDuskOnAllocation chains three script passes unless fade is exactly
 * 100.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;
import android.support.v8.renderscript.Allocation;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.RSEffectFactory;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

/**
 * Implements parameter based dusk effect
 */
class DuskEffect extends MipmapEffect {

    DuskEffect(EffectsContext context) {
        super(context);
    }

    protected DuskEffect(Parcel parcel) {
        super(parcel);
    }

    @Override
    protected void apply(ImageData src, ImageData dst, Map<String, Parameter<?>> parameters, CancellationToken canceller,
                         EffectsWrapper.NativeTaskIDProvider taskIDProvider) {
        int fade = ((NumberParameter) parameters.get("fade")).getValue().intValue();
        // Vignette is a percentage scaled to a fraction, so 40 becomes 0.4f, while fade stays an
        // integer.
        float vgnaka = ((NumberParameter) parameters.get("vignette")).getValue().floatValue() / 100.0f;

        if (isRenderScriptEnabled(src.getWidth(), src.getHeight())) {
            applyDuskOnAllocation(src.getAllocation(getRenderScript()), dst.getAllocation(getRenderScript()), vgnaka, fade, canceller);
            getRsFactory().getRenderScript().c();
        } else {
            // The native routine takes fade before vignette, the reverse of the order used for the
            // RenderScript call.
            EffectsWrapper.dusk4buf(src.getByteBuffer(), dst.getByteBuffer(), src.getWidth(), src.getHeight(), src.getWidth(), src.getHeight(), fade, vgnaka, true, taskIDProvider.start());
        }
    }

    private void applyDuskOnAllocation(Allocation input, Allocation output, float aka, int fade, CancellationToken canceller) {
        RSEffectFactory rsEffectFactory = getRsFactory();
        int a_width = input.a.a;
        int a_height = input.a.b;

        if (fade == 100) {
            output.a(a_width, a_height, input);
        } else {
            // The gradient pass writes output from input, the colour matrix pass then works on
            // output alone, and the dusk pass takes input plus that output with fade. Reordering
            // the three calls changes what the last pass sees.
            rsEffectFactory.mScriptUtilsDrawCircularGradientinvoke_set_params_utils_draw_circular_gradient_foreach(input, output, aka, a_width, a_height, -110, canceller);
            rsEffectFactory.mScriptUtilsApplyColorMatrixinvoke_set_params_utils_apply_color_matrix_foreach(output, 193, 55, 7, 20, 193, 5, 23, 44, 193, canceller);
            rsEffectFactory.mScriptDuskinvoke_set_params_dusk_foreach(input, output, fade, canceller);
        }
    }

    @Override
    public boolean hasRenderScript() {
        return true;
    }
}
