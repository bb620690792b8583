/*
 * Recolors circular regions of an image with a native routine. apply first copies the source into
 * the destination and converts each region's x, y and radius from percentages to pixels. It then
 * passes those values, the hue and a centered saturation to EffectsWrapper.coloreye4buf, together
 * with a task id taken from the provider.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.ArrayParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class ColorEyeEffect extends MipmapEffect {
    ColorEyeEffect(EffectsContext context) {
        super(context);
    }

    protected ColorEyeEffect(Parcel in) {
        super(in);
    }

    @Override
    protected void apply(ImageData source, ImageData dest, Map<String, Parameter<?>> params, CancellationToken cancelToken, EffectsWrapper.NativeTaskIDProvider nativeTaskIDProvider) {
        float hue = ((NumberParameter) params.get("hue")).getValue().floatValue();
        // Saturation is centered on zero, so a parameter of 50 becomes 0 and 80 becomes 30.
        float saturation = ((NumberParameter) params.get("saturation")).getValue().floatValue() - 50.0f;
        ArrayParameter x = (ArrayParameter) params.get("x");
        ArrayParameter y = (ArrayParameter) params.get("y");
        ArrayParameter radius = (ArrayParameter) params.get("radius");
        // The destination holds a full copy of the source before the native call writes into it.
        source.copyTo(dest);
        int[] adjustedX = new int[x.size()];
        int[] adjustedY = new int[y.size()];
        float[] adjustedR = new float[radius.size()];
        // Positions and radii are given in percent of the image size
        for (int i = 0; i < radius.size(); i++) {
            // The loop bound is radius.size(), so x and y need at least that many entries.
            // Example: on a 300-wide image, x = 50 gives column 150.
            adjustedX[i] = (int) ((dest.getWidth() * ((Number) x.get(i)).floatValue()) / 100.0f);
            adjustedY[i] = (int) ((dest.getHeight() * ((Number) y.get(i)).floatValue()) / 100.0f);
            // Radius is a percentage of the image diagonal. On a 300x400 image the diagonal is
            // 500, so a radius of 10 becomes 50 pixels.
            adjustedR[i] = (float) ((((Number) radius.get(i)).floatValue() * Math.hypot(dest.getWidth(), dest.getHeight())) / 100.0d);
        }
        // radius.size() is passed as the region count, so it must match the lengths of the three
        // adjusted arrays.
        EffectsWrapper.coloreye4buf(source.getByteBuffer(), dest.getByteBuffer(), source.getWidth(), source.getHeight(), dest.getWidth(), dest.getHeight(), hue, saturation, adjustedX, adjustedY, adjustedR, radius.size(), true, nativeTaskIDProvider.start());
    }

    @Override
    public boolean hasRenderScript() {
        return false;
    }
}
