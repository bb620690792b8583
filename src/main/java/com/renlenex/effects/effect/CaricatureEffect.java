/*
 * Applies a native effect centred on a point, from source to destination, using integer x, y and
 * radius parameters. Unlike the bathroom filters, it also passes true and a fresh task id from
 * taskIdProv. The cancellation token is not used, and there is no RenderScript path.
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

class CaricatureEffect extends MipmapEffect {

    CaricatureEffect(EffectsContext context) {
        super(context);
    }

    protected CaricatureEffect(Parcel in) {
        super(in);
    }

    @Override
    public boolean hasRenderScript() {
        return false;
    }

    @Override
    protected void apply(ImageData source, ImageData destination,
                         Map<String, Parameter<?>> parameter, CancellationToken cancellationToken, EffectsWrapper.NativeTaskIDProvider taskIdProv) {
        // Coordinates and radius go to caricature4buf exactly as stored, truncated to int; no
        // percent-of-size conversion is done here.
        int x = ((NumberParameter) parameter.get("x")).getValue().intValue();
        int y = ((NumberParameter) parameter.get("y")).getValue().intValue();
        int radius = ((NumberParameter) parameter.get("radius")).getValue().intValue();

        EffectsWrapper.caricature4buf(
                source.getByteBuffer(),
                destination.getByteBuffer(),
                source.getWidth(),
                source.getHeight(),
                source.getWidth(),
                source.getHeight(),
                x, y, radius, true,
                taskIdProv.start());
    }
}
