/*
 * Runs a single-kernel image effect whose strength is the integer "fade" value, picking
 * RenderScript or native code per image through isRenderScriptEnabled. On RenderScript,
 * applyEffect7OnAllocation sends both allocations and the level to one factory script, except at
 * fade 100, where the script is bypassed. On the native path the ByteBuffers go to
 * EffectsWrapper.effect74buf together with a fresh task id.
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

class Effect7 extends MipmapEffect {


    /**
     * EffectFactory.createEffect looks this constructor up reflectively with EffectsContext.class
     * as its only parameter. A change here makes the factory report an error and return null.
     */
    Effect7(final EffectsContext effectsContext) {
        super(effectsContext);
    }

    protected Effect7(final Parcel in) {
        super(in);
    }

    @Override
    protected void apply(final ImageData inputBuffer, final ImageData outputBuffer,
                         final Map<String, Parameter<?>> parameters,
                         final CancellationToken cancellationTokenSource,
                         final EffectsWrapper.NativeTaskIDProvider taskIDProvider) {
        // A missing "fade" entry throws NullPointerException, and a non-NumberParameter throws
        // ClassCastException. intValue() drops any fraction, so 100.4 counts as 100.
        final int level = ((NumberParameter) parameters.get("fade")).getValue().intValue();
        if (isRenderScriptEnabled(inputBuffer.getWidth(), inputBuffer.getHeight())) {
            final Allocation inAllocation = inputBuffer.getAllocation(getRenderScript());
            final Allocation outAllocation = outputBuffer.getAllocation(getRenderScript());
            applyEffect7OnAllocation(inAllocation, outAllocation, level, cancellationTokenSource);
            getRsFactory().getRenderScript().c();
        } else {
            // Width and height are taken from the input alone for both buffers, so the output must
            // share them. taskIDProvider.start() is called once for each native invocation.
            EffectsWrapper.effect74buf(inputBuffer.getByteBuffer(), outputBuffer.getByteBuffer(),
                    inputBuffer.getWidth(), inputBuffer.getHeight(), inputBuffer.getWidth(),
                    inputBuffer.getHeight(), level, true, taskIDProvider.start());
        }
    }

    public void applyEffect7OnAllocation(final Allocation inAllocation,
                                          final Allocation outAllocation,
                                          final int level,
                                          final CancellationToken cancellationTokenSource) {
        final int inputWidth = inAllocation.a.a;
        final int inputHeight = inAllocation.a.b;

        // 100 is the only value that skips the script and passes the input to outAllocation.a.
        // Values outside 0..100 are handed to the script as they are.
        if (level == 100) {
            outAllocation.a(inputWidth, inputHeight, inAllocation);
        } else {
            getRsFactory().mScriptEffect7invoke_set_params_effect_7_foreach(inAllocation, outAllocation, level, cancellationTokenSource);
        }
    }

    @Override
    public boolean hasRenderScript() {
        return true;
    }

}
