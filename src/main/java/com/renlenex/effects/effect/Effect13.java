/*
 * Runs a single-parameter image effect driven by the integer "fade" value, choosing per image
 * between a RenderScript path and a native ByteBuffer path. apply reads the parameter and asks
 * isRenderScriptEnabled with the image size. It then either hands both buffers' Allocations to
 * applyEffect13OnAllocation or passes the raw buffers to EffectsWrapper.effect134buf. On the
 * RenderScript path a fade of exactly 100 bypasses the script.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;
import android.support.v8.renderscript.Allocation;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class Effect13 extends MipmapEffect {


    /**
     * EffectFactory.createEffect finds this constructor by reflection through
     * getDeclaredConstructor(EffectsContext.class). If its parameter list changes, creation fails,
     * the failure is reported and null is returned.
     */
    Effect13(final EffectsContext effectsContext) {
        super(effectsContext);
    }

    protected Effect13(final Parcel in) {
        super(in);
    }

    @Override
    protected void apply(final ImageData inputBuffer, final ImageData outputBuffer,
                         final Map<String, Parameter<?>> parameters,
                         final CancellationToken cancellationTokenSource,
                         final EffectsWrapper.NativeTaskIDProvider taskIDProvider) {
        // A missing "fade" entry throws NullPointerException at getValue(), and a non-number entry
        // throws ClassCastException. intValue() truncates, so 99.9 becomes 99 and still runs the
        // script.
        final int level = ((NumberParameter) parameters.get("fade")).getValue().intValue();
        if (isRenderScriptEnabled(inputBuffer.getWidth(), inputBuffer.getHeight())) {
            final Allocation inAllocation = inputBuffer.getAllocation(getRenderScript());
            final Allocation outAllocation = outputBuffer.getAllocation(getRenderScript());
            applyEffect13OnAllocation(inAllocation, outAllocation, level, cancellationTokenSource);
            getRsFactory().getRenderScript().c();
        } else {
            // The output buffer's own size is never read here, so it has to match the input's
            // width and height. The task id is taken from taskIDProvider.start() at this call.
            EffectsWrapper.effect134buf(inputBuffer.getByteBuffer(), outputBuffer.getByteBuffer(),
                    inputBuffer.getWidth(), inputBuffer.getHeight(), inputBuffer.getWidth(),
                    inputBuffer.getHeight(), level, true, taskIDProvider.start());
        }
    }

    public void applyEffect13OnAllocation(final Allocation inAllocation, final Allocation outAllocation,
                                           final int level,
                                           final CancellationToken cancellationTokenSource) {
        final int inputWidth = inAllocation.a.a;
        final int inputHeight = inAllocation.a.b;

        // At 100 the kernel is skipped and outAllocation.a receives the input and its dimensions
        // instead. Every other value, including ones outside 0..100, goes to the script unchanged.
        if (level == 100) {
            outAllocation.a(inputWidth, inputHeight, inAllocation);
        } else {
            getRsFactory().mScriptEffect13invoke_set_params_effect_13_foreach(inAllocation, outAllocation, level, cancellationTokenSource);
        }
    }

    @Override
    public boolean hasRenderScript() {
        return true;
    }

}
