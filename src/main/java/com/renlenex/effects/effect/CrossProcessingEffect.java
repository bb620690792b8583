/*
 * Applies a cross-processing filter, reading fade, contrast, amount and mode from the parameter
 * map. It runs either a RenderScript pass or the native buffer routine, chosen by
 * isRenderScriptEnabled for the image size. The RenderScript path goes through
 * applyCrossProcessingOnAllocation, which skips the script when fade is exactly 100.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;
import android.support.v8.renderscript.Allocation;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.EnumParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

/**
 * Implements parameter based crossprocessing effect
 */
class CrossProcessingEffect extends MipmapEffect {

    CrossProcessingEffect(EffectsContext context) {
        super(context);
    }

    protected CrossProcessingEffect(Parcel parcel) {
        super(parcel);
    }

    @Override
    protected void apply(ImageData src, ImageData dst, Map<String, Parameter<?>> parameters, CancellationToken canceller,
                         EffectsWrapper.NativeTaskIDProvider taskIDProvider) {
        int fade = ((NumberParameter) parameters.get("fade")).getValue().intValue();
        // Contrast and amount arrive as percentages and are scaled to fractions, so 50 becomes
        // 0.5f.
        float fdelta = ((NumberParameter) parameters.get("contrast")).getValue().floatValue() / 100.0f;
        float aka = ((NumberParameter) parameters.get("amount")).getValue().floatValue() / 100.0f;
        // Enum indices start at zero but the mode passed on starts at one, so the first option
        // becomes mode 1.
        int EffectNum = ((EnumParameter) parameters.get("mode")).getIndex() + 1;

        if (isRenderScriptEnabled(src.getWidth(), src.getHeight())) {
            applyCrossProcessingOnAllocation(src.getAllocation(getRenderScript()), dst.getAllocation(getRenderScript()), fdelta, aka, EffectNum, fade, canceller);
            getRsFactory().getRenderScript().c();
        } else {
            // The native routine gets both dimensions twice, a true flag and a fresh id from
            // taskIDProvider.start(); the canceller reaches only the RenderScript path.
            EffectsWrapper.crossprocessing4buf(src.getByteBuffer(), dst.getByteBuffer(), src.getWidth(), src.getHeight(), src.getWidth(), src.getHeight(), fdelta, aka, EffectNum, fade, true, taskIDProvider.start());
        }
    }

    @Override
    public boolean hasRenderScript() {
        return true;
    }

    /**
     * apply passes amount in the saturation slot, and both doubles are narrowed to float for the
     * script. Only a fade of exactly 100 calls output.a with the input instead of running the
     * script.
     */
    public void applyCrossProcessingOnAllocation(Allocation input, Allocation output, double contrast, double saturation, int mode, int fade, CancellationToken canceller) {
        int width = input.a.a;
        int height = input.a.b;

        if (fade == 100) {
            output.a(width, height, input);
        } else {
            getRsFactory().mScriptCrossprocessinginvoke_set_params_crossprocessing_foreach(input, output, (float) (contrast), (float) (saturation), mode, fade, canceller);
        }
    }
}
