/*
 * Builds a multi-pass RenderScript look from the "fade" value, with a native fallback when
 * isRenderScriptEnabled rejects the image size. Below fade 100 the chain runs a first effect pass
 * from input to output, then a selective-color pass into a temporary allocation that is blended
 * back. An in-place effect pass and a second selective-color pass follow. The last step takes the
 * original input and the level. Every middle step reads and writes outAllocation, so the order of
 * the calls decides the result.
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

class Effect24 extends MipmapEffect {


    Effect24(final EffectsContext effectsContext) {
        super(effectsContext);
    }

    protected Effect24(final Parcel in) {
        super(in);
    }

    @Override
    protected void apply(final ImageData inputBuffer, final ImageData outputBuffer,
                         final Map<String, Parameter<?>> parameters,
                         final CancellationToken cancellationTokenSource,
                         final EffectsWrapper.NativeTaskIDProvider taskIDProvider) {
        // If the map has no "fade" entry, getValue() throws NullPointerException. intValue()
        // truncates fractional values, for example 42.9 to 42.
        final int level = ((NumberParameter) parameters.get("fade")).getValue().intValue();
        if (isRenderScriptEnabled(inputBuffer.getWidth(), inputBuffer.getHeight())) {
            final Allocation inAllocation = inputBuffer.getAllocation(getRenderScript());
            final Allocation outAllocation = outputBuffer.getAllocation(getRenderScript());
            applyEffect24OnAllocation(inAllocation, outAllocation, level, cancellationTokenSource);
            getRsFactory().getRenderScript().c();
        } else {
            // Width and height are read only from the input, so the output buffer must already
            // match it. The task id comes from taskIDProvider.start().
            EffectsWrapper.effect244buf(inputBuffer.getByteBuffer(), outputBuffer.getByteBuffer(),
                    inputBuffer.getWidth(), inputBuffer.getHeight(), inputBuffer.getWidth(),
                    inputBuffer.getHeight(), level, true, taskIDProvider.start());
        }
    }

    private void applyEffect24OnAllocation(final Allocation inAllocation,
                                            final Allocation outAllocation,
                                            final int level,
                                            final CancellationToken cancellationTokenSource) {
        final RSEffectFactory rsFactory = getRsFactory();
        final int inputWidth = inAllocation.a.a;
        final int inputHeight = inAllocation.a.b;

        // Exactly 100 skips the whole chain and gives the input to outAllocation.a. No temporary
        // allocation is made on that branch.
        if (level == 100) {
            outAllocation.a(inputWidth, inputHeight, inAllocation);
        } else {
            // The first pass reads the untouched input and fills outAllocation. All later steps up
            // to the final one build on this result.
            rsFactory.mScriptEffect24_1invoke_set_params_effect_24_1_foreach(inAllocation, outAllocation, inputWidth, inputHeight, cancellationTokenSource);

            // tmp is a scratch allocation shaped like the output. It lives only through the blend
            // below and is destroyed right after it, so it must not be used past that point.
            final Allocation tmp = rsFactory.getAllocationOfType(outAllocation);

            // The selective-color arguments are fixed literals passed by position, so reordering
            // them changes the output. This pass reads outAllocation and writes only tmp.
            rsFactory.mScriptUtilsPSTSelectiveColorRelativeinvoke_set_params_utils_pst_selective_color_relative_foreach(outAllocation, tmp,
                    7, 13, 17, 0,
                    -8, 25, -5, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, -3, 0, 11, -5, 10, 0, 0, 0, 0,
                    1, cancellationTokenSource);

            // The blend combines outAllocation with its selectively recolored copy in tmp. It has
            // to run before tmp.destroy().
            rsFactory.mScriptUtilsBlendWithModeinvoke_set_params_utils_blend_with_mode_foreach(outAllocation, tmp, cancellationTokenSource);
            tmp.destroy();

            rsFactory.mScriptEffect24_2forEach_root(outAllocation, cancellationTokenSource);

            // Here the same allocation is both source and destination. The second set of fixed
            // literals therefore acts on the output of the in-place pass just above.
            rsFactory.mScriptUtilsPSTSelectiveColorRelativeinvoke_set_params_utils_pst_selective_color_relative_foreach(outAllocation, outAllocation,
                25, 3, 4, 0,
                -22, 7, 4, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 14, 0, 0, 0, 0, 0, 0, 0, 0,
                0, cancellationTokenSource);

            // After the first pass, this is the only step that sees inAllocation again and the
            // only one that receives level.
            rsFactory.mScriptEffect24_3invoke_set_params_effect_24_3_foreach(inAllocation, outAllocation, level, cancellationTokenSource);
        }
    }

    @Override
    public boolean hasRenderScript() {
        return true;
    }
}
