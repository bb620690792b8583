/*
 * Distorts an image with a water ripple centred at x, y, using radius, wave and phase from the
 * parameter map. It runs only through the native buffer routine. First, the wave slider is mapped
 * linearly from its own minimum–maximum range onto 2–30.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.EffectsWrapper.NativeTaskIDProvider;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class WaterEffect extends MipmapEffect {

    WaterEffect(final EffectsContext context) {
        super(context);
    }

    protected WaterEffect(final Parcel in) {
        super(in);
    }

    @Override
    protected void apply(final ImageData src,
                         final ImageData dst,
                         final Map<String, Parameter<?>> variables,
                         final CancellationToken cancellationToken,
                         final NativeTaskIDProvider nativeTaskIDProvider) {
        final int x = ((NumberParameter) variables.get("x")).getValue().intValue();
        final int y = ((NumberParameter) variables.get("y")).getValue().intValue();
        final int radius = ((NumberParameter) variables.get("radius")).getValue().intValue();
        final int waveValue = ((NumberParameter) variables.get("wave")).getValue().intValue();
        // The wave parameter's min and max are read as well as its value, so the rescaling follows
        // however the slider range is configured.
        final int waveMin = ((NumberParameter) variables.get("wave")).getMinValue().intValue();
        final int waveMax = ((NumberParameter) variables.get("wave")).getMaxValue().intValue();
        final int angle = ((NumberParameter) variables.get("phase")).getValue().intValue();
        // For example, value 50 on a 0–100 slider gives ratio 0.5 and wave 2 + 0.5 × 28 = 16; the
        // slider ends give 2 and 30.
        final float wave = waveValue(waveValue, waveMin, waveMax, 2, 30);

        // Width and height fill both size pairs; unlike the other effects, no task id or boolean
        // flag is passed.
        EffectsWrapper.water4buf(
                src.getByteBuffer(),
                dst.getByteBuffer(),
                src.getWidth(),
                src.getHeight(),
                src.getWidth(),
                src.getHeight(),

                x,
                y,
                radius,
                wave,
                angle);
    }

    /**
     * False, so every call goes to water4buf whatever the image size.
     */
    @Override
    public boolean hasRenderScript() {
        return false;
    }

    /**
     * Maps x linearly from [x1, x2] onto [y1, y2]. Values outside the range extrapolate, and when
     * x1 equals x2 the float division gives infinity or NaN rather than throwing.
     */
    private float waveValue(final float x,
                                   final float x1,
                                   final float x2,
                                   final float y1,
                                   final float y2) {
        float ratio = (x - x1) / (x2 - x1);
        return y1 + ratio * (y2 - y1);
    }
}
