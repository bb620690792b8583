/*
 * Applies a lomo look. It scales contrast, amount and vignette down from percentages, turns
 * vignette into a strength clamped at 1.0, and maps the mode index through a fixed table. It then
 * uses either a single RenderScript kernel or the native lomo4buf routine, depending on
 * isRenderScriptEnabled for the image size.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;
import android.support.v8.renderscript.Allocation;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.RSEffectFactory;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.EnumParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class LomoEffect extends MipmapEffect {
    /**
     * Indexed by the mode enum's position; the renderers receive the table entry, not the index,
     * and an index outside 0-4 throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] LOMO_MODE_VALUES = {
            552,
            255,
            252,
            11,
            101
    };

    LomoEffect(EffectsContext context) {
        super(context);
    }

    protected LomoEffect(Parcel in) {
        super(in);
    }

    @Override
    public boolean hasRenderScript() {
        return true;
    }

    @Override
    protected void apply(ImageData data, ImageData result, Map<String, Parameter<?>> appliedKeys, CancellationToken cancellationToken, EffectsWrapper.NativeTaskIDProvider nativeProvider) {
        final int lomoFade = ((NumberParameter) appliedKeys.get("fade")).getValue().intValue();
        // Contrast, amount and vignette arrive as percentages and are divided by 100, so 40
        // becomes 0.4.
        float contrast = ((NumberParameter) appliedKeys.get("contrast")).getValue().floatValue() / 100;
        float amount = ((NumberParameter) appliedKeys.get("amount")).getValue().floatValue() / 100;
        float vignette = ((NumberParameter) appliedKeys.get("vignette")).getValue().floatValue() / 100;

        int modeIndex = ((EnumParameter) appliedKeys.get("mode")).getIndex();

        int mode = LOMO_MODE_VALUES[modeIndex];

        // Strength falls as vignette rises: vignette 0.4 gives 0.06 + 0.25*0.6 = 0.21, and
        // vignette 1.0 gives 0.06; the 1.0 cap only binds when vignette is below -2.76.
        float lomoStrength = .06f + .25f * (1.0f - vignette);
        if (lomoStrength > 1.0f) {
            lomoStrength = 1.0f;
        }

        if (isRenderScriptEnabled(data.getWidth(), data.getHeight())) {
            applyLomoOnAllocation(data.getAllocation(getRenderScript()), result.getAllocation(getRenderScript()), lomoStrength, contrast, amount, mode, lomoFade, cancellationToken);
            getRsFactory().getRenderScript().c();
        } else {
            EffectsWrapper.lomo4buf(data.getByteBuffer(), result.getByteBuffer(),
                    data.getWidth(), data.getHeight(), data.getWidth(), data.getHeight(),
                    lomoStrength, contrast, amount, mode, lomoFade, true, nativeProvider.start());
        }
    }

    /**
     * Takes doubles but narrows them back to float for the script; fade stays an integer and is
     * forwarded to the kernel along with the bitmap dimensions.
     */
    public void applyLomoOnAllocation(Allocation input, Allocation output, double strength, double contrast, double amount, int effect, int lomoFade, CancellationToken cancellationToken) {
        RSEffectFactory rsEffectFactory = getRsFactory();

        int bitmapWidth = input.a.a;
        int bitmapHeight = input.a.b;

        // At fade 100 no script runs and the method returns early.
        if (lomoFade == 100) {
            output.a(bitmapWidth, bitmapHeight, input);
            return;
        }

        //Apply Lomo
        rsEffectFactory.mScriptLomoinvoke_set_params_lomo_foreach(input, output, (float) strength, (float) contrast, (float) amount, effect, lomoFade, bitmapWidth, bitmapHeight, cancellationToken);
    }

}
