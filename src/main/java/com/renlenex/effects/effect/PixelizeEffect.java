/*
 * Pixelizes the image with a block size derived from the amount parameter and the longer image
 * side, using only the native buffer routine.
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

class PixelizeEffect extends MipmapEffect {

    private static final int MAX_PIXELIZE = 20;
    private static final int MAX_PERCENT_SIZE = 5;

    PixelizeEffect(EffectsContext context) {
        super(context);
    }

    protected PixelizeEffect(Parcel in) {
        super(in);
    }

    @Override
    protected void apply(final ImageData source, final ImageData dest, final Map<String, Parameter<?>> parameters, final CancellationToken ct, EffectsWrapper.NativeTaskIDProvider taskId) {
        final int width = source.getWidth();
        final int height = source.getHeight();
        final int amount = ((NumberParameter) parameters.get("amount")).getValue().intValue();
        final float sizeFactor = 100f;
        final float factor = (float) amount / MAX_PIXELIZE;
        final float relativeValue = factor * sizeFactor / 100f;
        // sizeFactor is 100, so relativeValue equals amount / 20, and the block is that fraction
        // of 5 percent of the longer side: amount 10 on a 2000-pixel side gives 0.5 * 100 = 50.
        int pixel = (int) (relativeValue * ((Math.max(width, height) * (float) MAX_PERCENT_SIZE) / 100f));

        pixel = (pixel == 0) ? 1 : pixel;
        // Doubling with a floor of 4 means amount 0 yields 4, and the earlier 50 becomes 100.
        pixel = Math.max(pixel * 2, 4);
        EffectsWrapper.pixelize4buf(source.getByteBuffer(), dest.getByteBuffer(), source.getWidth(), source.getHeight(), source.getWidth(), source.getHeight(), pixel, true, taskId.start());
    }

    @Override
    public boolean hasRenderScript() {
        return false;
    }
}
