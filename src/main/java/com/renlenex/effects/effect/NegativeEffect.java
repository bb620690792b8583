/*
 * Inverts the image natively: it copies the source into the result, runs negativeFilter over the
 * result buffer in place, then passes the width*height pixel count and 255 to changeAlpha.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class NegativeEffect extends MipmapEffect {

    NegativeEffect(EffectsContext context) {
        super(context);
    }

    protected NegativeEffect(Parcel in) {
        super(in);
    }

    @Override
    public boolean hasRenderScript() {
        return false;
    }

    @Override
    protected void apply(ImageData data, ImageData result, Map<String, Parameter<?>> appliedKeys, CancellationToken cancellationToken, EffectsWrapper.NativeTaskIDProvider nativeProvider) {
        data.copyTo(result);
        EffectsWrapper.negativeFilter(result.getByteBuffer(), data.getWidth(), data.getHeight());
        // Rewinds the buffer to position 0 so changeAlpha starts at the first pixel, whatever
        // position the filter left behind.
        result.getByteBuffer().position(0);
        EffectsWrapper.changeAlpha(result.getByteBuffer(), data.getWidth() * data.getHeight(), 255);
    }
}
