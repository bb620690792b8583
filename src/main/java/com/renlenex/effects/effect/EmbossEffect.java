/*
 * Applies an emboss effect purely through native code, using three values from the parameter map:
 * "fade", "bias" and "scaleFactor". apply reads the three values and passes both ByteBuffers with
 * the input's size to EffectsWrapper.emboss4buf, with no RenderScript branch. hasRenderScript
 * reports false to match.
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

class EmbossEffect extends MipmapEffect {

    EmbossEffect(final EffectsContext effectsContext) {
        super(effectsContext);
    }

    protected EmbossEffect(final Parcel in) {
        super(in);
    }

    @Override
    protected void apply(final ImageData inputBuffer, final ImageData outputBuffer,
                         final Map<String, Parameter<?>> parameters,
                         final CancellationToken cancellationTokenSource,
                         final EffectsWrapper.NativeTaskIDProvider taskIDProvider) {
        // All three entries must exist and be NumberParameters, or apply throws before the native
        // call. fade and bias are truncated to int, while scaleFactor keeps its fraction as a
        // float.
        final int level = ((NumberParameter) parameters.get("fade")).getValue().intValue();
        final int bias = ((NumberParameter) parameters.get("bias")).getValue().intValue();
        final float scaleFactor = ((NumberParameter) parameters.get("scaleFactor")).getValue().floatValue();
        // The output buffer's dimensions are never read, so it must match the input's width and
        // height.
        EffectsWrapper.emboss4buf(inputBuffer.getByteBuffer(), outputBuffer.getByteBuffer(),
                                  inputBuffer.getWidth(), inputBuffer.getHeight(),
                                  inputBuffer.getWidth(), inputBuffer.getHeight(),
                                  bias, level, scaleFactor);
    }

    @Override
    public boolean hasRenderScript() {
        return false;
    }

}
