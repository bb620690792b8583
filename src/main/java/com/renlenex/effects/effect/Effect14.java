/*
 * Runs a single-parameter image effect whose strength comes from the "fade" parameter, on
 * RenderScript when isRenderScriptEnabled allows it for the image size and on native code
 * otherwise. The RenderScript route goes through applyEffect14OnAllocation, which hands the work
 * to one factory script unless fade is exactly 100. The native route gives the input and output
 * ByteBuffers to EffectsWrapper.effect144buf.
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

class Effect14 extends MipmapEffect {


    /**
     * This is the constructor createEffect invokes reflectively with the factory's EffectsContext.
     * Renaming it or changing its parameters makes that lookup fail, so the factory reports the
     * error and returns null.
     */
    Effect14(final EffectsContext effectsContext) {
        super(effectsContext);
    }

    protected Effect14(final Parcel in) {
        super(in);
    }

    @Override
    protected void apply(final ImageData inputBuffer, final ImageData outputBuffer,
                         final Map<String, Parameter<?>> parameters,
                         final CancellationToken cancellationTokenSource,
                         final EffectsWrapper.NativeTaskIDProvider taskIDProvider) {
        // parameters must hold a NumberParameter under "fade": a missing entry throws
        // NullPointerException and another type throws ClassCastException. The value is truncated
        // toward zero, so 100.7 becomes 100.
        final int level = ((NumberParameter) parameters.get("fade")).getValue().intValue();
        if (isRenderScriptEnabled(inputBuffer.getWidth(), inputBuffer.getHeight())) {
            final Allocation inAllocation = inputBuffer.getAllocation(getRenderScript());
            final Allocation outAllocation = outputBuffer.getAllocation(getRenderScript());
            applyEffect14OnAllocation(inAllocation, outAllocation, level, cancellationTokenSource);
            getRsFactory().getRenderScript().c();
        } else {
            // Only the input's dimensions are passed, once for each buffer, so the output buffer
            // must be the same size. taskIDProvider.start() is called here for each native run.
            EffectsWrapper.effect144buf(inputBuffer.getByteBuffer(), outputBuffer.getByteBuffer(),
                    inputBuffer.getWidth(), inputBuffer.getHeight(), inputBuffer.getWidth(),
                    inputBuffer.getHeight(), level, true, taskIDProvider.start());
        }
    }

    public void applyEffect14OnAllocation(final Allocation inAllocation, final Allocation outAllocation,
                                           final int level,
                                           final CancellationToken cancellationTokenSource) {
        final int inputWidth = inAllocation.a.a;
        final int inputHeight = inAllocation.a.b;

        // Equality is exact: 100 bypasses the script and passes the input to outAllocation.a,
        // while 99 or 101 both run the kernel.
        if (level == 100) {
            outAllocation.a(inputWidth, inputHeight, inAllocation);
        } else {
            getRsFactory().mScriptEffect14invoke_set_params_effect_14_foreach(inAllocation, outAllocation, level, cancellationTokenSource);
        }

    }

    @Override
    public boolean hasRenderScript() {
        return true;
    }

}
