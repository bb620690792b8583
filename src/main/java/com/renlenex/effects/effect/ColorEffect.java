/*
 * Recolors a source bitmap into the destination by drawing it through an Android color-matrix
 * filter. apply reads the "amount" parameter and takes the algorithm name from the effect's
 * default JSON object. It builds the matrix with getColorMatrix and draws the source at the origin
 * on a Canvas that wraps the destination bitmap, with bitmap filtering on.
 */
package com.renlenex.effects.effect;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Parcel;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class ColorEffect extends MipmapEffect {
    ColorEffect(EffectsContext context) {
        super(context);
    }

    protected ColorEffect(Parcel in) {
        super(in);
    }

    @Override
    protected void apply(ImageData source, ImageData dest, Map<String, Parameter<?>> params, CancellationToken cancelToken, EffectsWrapper.NativeTaskIDProvider nativeTaskIDProvider) {
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        // The float amount is cast to int when passed to getColorMatrix, so any fractional part is
        // dropped.
        float amount = ((NumberParameter) params.get("amount")).getValue().floatValue();
        paint.setColorFilter(new ColorMatrixColorFilter(getColorMatrix((String) getDefaultJsonObject().get("colorEffectAlgorithm"), (int) amount)));
        new Canvas(dest.getBitmap()).drawBitmap(source.getBitmap(), 0.0f, 0.0f, paint);
    }

    /**
     * Each case fills a 4x5 matrix over RGBA. An algorithm name not matched by any case throws
     * IllegalArgumentException, and a null name throws NullPointerException from the string
     * switch.
     */
    public static ColorMatrix getColorMatrix(String algorithm, int amount) {
        ColorMatrix cm = new ColorMatrix();
        switch (algorithm) {
            case "contrast":
                // Example: amount 50 gives scale 1.0 and leaves RGB unchanged, 100 doubles each
                // channel, and 0 turns RGB black; alpha is never scaled.
                float scaleFactor = amount / 50.0f;
                cm.set(new float[]{scaleFactor, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, scaleFactor, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, scaleFactor, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                break;
            case "saturation":
                // An amount of 50 maps to 1.0 and keeps the original colors, while 0 maps to 0.0
                // and gives grayscale.
                cm.setSaturation(amount / 50.0f);
                break;
            case "brightness":
                // The offset is added to R, G and B. Amount 100 leaves the image unchanged, 150
                // adds 50 and 60 subtracts 40, with results clamped to 0..255.
                float value = amount - 100.0f;
                cm.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, value, 0.0f, 1.0f, 0.0f, 0.0f, value, 0.0f, 0.0f, 1.0f, 0.0f, value, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                break;
            case "black_and_white":
                // Each output channel is amount times the sum of R, G and B plus the same fixed
                // offset, so all three channels come out equal.
                float scaleFactor2 = amount;
                cm.set(new float[]{scaleFactor2, scaleFactor2, scaleFactor2, 0.0f, -30720.0f, scaleFactor2, scaleFactor2, scaleFactor2, 0.0f, -30720.0f, scaleFactor2, scaleFactor2, scaleFactor2, 0.0f, -30720.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                break;
            default:
                throw new IllegalArgumentException();
        }
        return cm;
    }

    @Override
    public boolean hasRenderScript() {
        return false;
    }
}
