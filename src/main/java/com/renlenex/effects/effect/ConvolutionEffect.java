/*
 * Applies a convolution through the native convolution4buf only, since this effect reports no
 * RenderScript path.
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

class ConvolutionEffect extends MipmapEffect {

    ConvolutionEffect(EffectsContext context) {
        super(context);
    }

    protected ConvolutionEffect(Parcel in) {
        super(in);
    }

    @Override
    public boolean hasRenderScript() {
        return false;
    }

    /**
     * Reads fade and bias as integers and scaleFactor as a float; all three must be in the map. It
     * passes the source size twice, and unlike the other native effects here it passes no task ID.
     */
    @Override
    protected void apply(ImageData source,
                         ImageData dest,
                         Map<String, Parameter<?>> parameters,
                         CancellationToken cancellationToken,
                         EffectsWrapper.NativeTaskIDProvider nativeId) {

        int fade = ((NumberParameter) parameters.get("fade")).getValue().intValue();
        int bias = ((NumberParameter) parameters.get("bias")).getValue().intValue();
        float scale = ((NumberParameter) parameters.get("scaleFactor")).getValue().floatValue();


        EffectsWrapper.convolution4buf(source.getByteBuffer(), dest.getByteBuffer(), source.getWidth(), source.getHeight(), source.getWidth(),
                source.getHeight(), bias, fade, scale);
    }
}
