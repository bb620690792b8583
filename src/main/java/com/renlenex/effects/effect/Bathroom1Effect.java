/*
 * Applies a fixed native filter with no parameters from the source buffer into the destination
 * buffer through bathroom14buf. There is no RenderScript path, and the parameter map is ignored.
 * Neither the cancellation token nor the task id provider reaches the native call, so no task id
 * is started for it.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class Bathroom1Effect extends MipmapEffect {

    Bathroom1Effect(EffectsContext context) {
        super(context);
    }

    protected Bathroom1Effect(Parcel in) {
        super(in);
    }

    @Override
    public boolean hasRenderScript() {
        return false;
    }

    @Override
    protected void apply(ImageData source, ImageData destination,
                         Map<String, Parameter<?>> parameter, CancellationToken cancellationToken, EffectsWrapper.NativeTaskIDProvider taskIdProv) {
        // Source width and height fill both size arguments; the destination's size is not read.
        EffectsWrapper.bathroom14buf(
                source.getByteBuffer(),
                destination.getByteBuffer(),
                source.getWidth(),
                source.getHeight(),
                source.getWidth(),
                source.getHeight());
    }
}
