/*
 * Produces a layered RenderScript look whose strength is set by the "fade" value, falling back to
 * EffectsWrapper.effect44buf when isRenderScriptEnabled rejects the image size. Below fade 100,
 * the chain builds a high-pass layer and soft-light blends the input with it, then runs an
 * in-place effect pass. It then makes a second high-pass into a temporary allocation and combines
 * the two, lifts saturation, and mixes in a black-and-white version. A final step takes the
 * original input and the level. tmp is reused by three steps, so their order matters.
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

class Effect4 extends MipmapEffect {


    /**
     * Passed as the mode argument to the blend script. The number only means something within that
     * script's mode numbering.
     */
    private static final int BLEND_MODE_SOFTLIGHT = 8;

    Effect4(final EffectsContext effectsContext) {
        super(effectsContext);
    }

    protected Effect4(final Parcel in) {
        super(in);
    }

    @Override
    protected void apply(final ImageData inputBuffer, final ImageData outputBuffer,
                         final Map<String, Parameter<?>> parameters,
                         final CancellationToken cancellationTokenSource,
                         final EffectsWrapper.NativeTaskIDProvider taskIDProvider) {
        // A missing or non-numeric "fade" entry throws before either path starts. A fractional
        // value is truncated, for example 55.5 to 55.
        final int level = ((NumberParameter) parameters.get("fade")).getValue().intValue();
        if (isRenderScriptEnabled(inputBuffer.getWidth(), inputBuffer.getHeight())) {
            final Allocation inAllocation = inputBuffer.getAllocation(getRenderScript());
            final Allocation outAllocation = outputBuffer.getAllocation(getRenderScript());
            applyEffect4OnAllocation(inAllocation, outAllocation, level, cancellationTokenSource);
            getRsFactory().getRenderScript().c();
        } else {
            // The output buffer's size is never consulted, so it must equal the input's. A native
            // task id is drawn from taskIDProvider.start() on every call.
            EffectsWrapper.effect44buf(inputBuffer.getByteBuffer(), outputBuffer.getByteBuffer(),
                    inputBuffer.getWidth(), inputBuffer.getHeight(), inputBuffer.getWidth(),
                    inputBuffer.getHeight(), level, true, taskIDProvider.start());
        }
    }

    public void applyEffect4OnAllocation(Allocation inAllocation,
                                          Allocation outAllocation,
                                          final int level,
                                          final CancellationToken cancellationTokenSource) {

        final RSEffectFactory rsFactory = getRsFactory();
        final int inputWidth = inAllocation.a.a;
        final int inputHeight = inAllocation.a.b;

        // Exactly 100 skips all nine steps and passes the input to outAllocation.a. Nothing is
        // allocated on that branch.
        if (level == 100) {
            outAllocation.a(inputWidth, inputHeight, inAllocation);
        } else {

            // The first high-pass reads the original input into outAllocation, and the blend on
            // the next line then uses it as the second layer.
            rsFactory.pstHighPassFilter(inAllocation, outAllocation, 5, 2, cancellationTokenSource);

            rsFactory.mScriptUtilsBlendWithModeinvoke_set_params_utils_blend_with_mode_foreach(inAllocation, outAllocation, BLEND_MODE_SOFTLIGHT, cancellationTokenSource);

            rsFactory.mScriptEffect4_1forEach_root(outAllocation, cancellationTokenSource);

            // tmp has the output's type. It first holds a second high-pass of the partly processed
            // output, and it is later overwritten by the black-and-white pass.
            final Allocation tmp = rsFactory.getAllocationOfType(outAllocation);
            rsFactory.pstHighPassFilter(outAllocation, tmp, 16, 3, cancellationTokenSource);
            rsFactory.mScriptEffect4_2forEach_root(outAllocation, tmp, cancellationTokenSource);

            // Saturation runs in place on outAllocation by 1.12, before the black-and-white copy
            // is taken, so that copy already includes the change.
            rsFactory.mScriptUtilsCorrectSaturationinvoke_set_params_utils_correct_saturation_foreach(outAllocation, 1.12f,
                    cancellationTokenSource);

            rsFactory.mScriptUtilsPSTBlackAndWhiteinvoke_set_params_utils_pst_black_and_white_foreach(outAllocation, tmp, cancellationTokenSource);

            rsFactory.mScriptUtilsConstAlphaBlendinvoke_set_params_utils_const_alpha_blend_foreach(outAllocation, tmp, cancellationTokenSource);

            // tmp is destroyed only after its last use in the constant-alpha blend. The final step
            // touches only inAllocation and outAllocation.
            tmp.destroy();
            rsFactory.mScriptEffect4_3invoke_set_params_effect_4_3_foreach(inAllocation, outAllocation, level, cancellationTokenSource);
        }

    }

    @Override
    public boolean hasRenderScript() {
        return true;
    }
}
