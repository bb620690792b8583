/*
 * Applies a pop-art filter driven by four hue parameters and a saturation, choosing between two
 * native routines by the effect's name.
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

class PopartEffect extends MipmapEffect {

    private static float DELTA = 0.005f;

    PopartEffect(EffectsContext context) {
        super(context);
    }

    protected PopartEffect(Parcel in) {
        super(in);
    }

    @Override
    protected void apply(final ImageData source, final ImageData dest, final Map<String, Parameter<?>> parameters, final CancellationToken ct, EffectsWrapper.NativeTaskIDProvider taskId) {
        final int hue1 = ((NumberParameter) parameters.get("hue1")).getValue().intValue();
        final int hue2 = ((NumberParameter) parameters.get("hue2")).getValue().intValue();
        final int hue3 = ((NumberParameter) parameters.get("hue3")).getValue().intValue();
        final int hue4 = ((NumberParameter) parameters.get("hue4")).getValue().intValue();
        final int saturation = ((NumberParameter) parameters.get("saturation")).getValue().intValue();

        // An effect named Popart1 uses the first routine; any other name takes the second, which
        // also reads a position parameter.
        if ("Popart1".equals(getName())) {
            // Saturation is shifted down by 50 for this routine, so 80 becomes 30; the other
            // branch passes it unshifted.
            int sat = saturation - 50;
            EffectsWrapper.popart4buf(source.getByteBuffer(), dest.getByteBuffer(), source.getWidth(), source.getHeight(), source.getWidth(), source.getHeight(), hue1, hue2, hue3, hue4, sat, true, taskId.start());
        } else {
            final float position = ((NumberParameter) parameters.get("position")).getValue().floatValue();
            // The position is passed through valueInNewRange with the listed bounds to produce the
            // angle given to the second routine.
            float angle = valueInNewRange(position, 0, 100, 0, 0, 75f, 0);

            // Unlike the first routine, this one receives its second pair of dimensions from dest
            // rather than source.
            EffectsWrapper.popart24buf(source.getByteBuffer(), dest.getByteBuffer(), source.getWidth(), source.getHeight(), dest.getWidth(), dest.getHeight(), hue1, hue2, hue3, hue4, saturation, angle, true, taskId.start());
        }
    }

    private float radiansToDegrees(float value) {
        return (float) (value * 180.0f / Math.PI);
    }

    @Override
    public boolean hasRenderScript() {
        return false;
    }
}
