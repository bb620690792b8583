/*
 * Breaks the image into polygons with a native routine, mapping the density parameter to a size
 * between 0 and 30 and passing fade through unchanged.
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

class PolygonizeEffect extends MipmapEffect {

    PolygonizeEffect(EffectsContext context) {
        super(context);
    }

    protected PolygonizeEffect(Parcel in) {
        super(in);
    }

    @Override
    protected void apply(final ImageData source, final ImageData dest, final Map<String, Parameter<?>> parameters, final CancellationToken ct, EffectsWrapper.NativeTaskIDProvider taskId) {
        final int fade = ((NumberParameter) parameters.get("fade")).getValue().intValue();
        // Density is truncated to an integer before being turned into a fraction.
        final float amount = ((NumberParameter) parameters.get("density")).getValue().intValue() / 100f;

        float partNumber = (float) Math.pow(amount, 5);
        // The larger of two curves is taken: at 0.5 the second wins (about 0.129, size 3.9), at
        // 0.9 the fifth power wins (about 0.59, size 17.7); 0 gives 0 and 1 gives 30.
        partNumber = Math.max(partNumber, (float) (1 - Math.pow((1 - amount), 0.2f)));
        float size = partNumber * 30;
        EffectsWrapper.polygonize4buf(source.getByteBuffer(), dest.getByteBuffer(), source.getWidth(), source.getHeight(), source.getWidth(), source.getHeight(), size, fade, true, taskId.start());
    }

    @Override
    public boolean hasRenderScript() {
        return false;
    }
}
