/*
 * Runs a native filter centred on a point, reading integer x, y and radius parameters and passing
 * them unchanged to bathroom24buf with the source and destination buffers. There is no
 * RenderScript path, and the cancellation token and task id provider go unused.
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

class Bathroom2Effect extends MipmapEffect {

    Bathroom2Effect(EffectsContext context) {
        super(context);
    }

    protected Bathroom2Effect(Parcel in) {
        super(in);
    }

    @Override
    public boolean hasRenderScript() {
        return false;
    }

    @Override
    protected void apply(ImageData source, ImageData destination,
                         Map<String, Parameter<?>> parameter, CancellationToken cancellationToken, EffectsWrapper.NativeTaskIDProvider taskIdProv) {
        // Values are truncated to int and passed as given, with none of the percent-of-size
        // scaling BlemishFixEffect applies. A missing key makes Map.get return null, and getValue
        // then throws.
        int x = ((NumberParameter) parameter.get("x")).getValue().intValue();
        int y = ((NumberParameter) parameter.get("y")).getValue().intValue();
        int radius = ((NumberParameter) parameter.get("radius")).getValue().intValue();

        EffectsWrapper.bathroom24buf(
                source.getByteBuffer(),
                destination.getByteBuffer(),
                source.getWidth(),
                source.getHeight(),
                source.getWidth(),
                source.getHeight(),
                x,
                y,
                radius);
    }

}
