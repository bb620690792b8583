/*
 * Applies a cylinder mirroring filter only through the native buffer routine, passing the source
 * and destination byte buffers and the image size twice.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

/**
 * Implements Cylindermirror effect.
 */
class CylinderMirroring extends MipmapEffect {

    CylinderMirroring(EffectsContext context) {
        super(context);
    }

    protected CylinderMirroring(Parcel parcel) {
        super(parcel);
    }

    @Override
    protected void apply(ImageData src, ImageData dst, Map<String, Parameter<?>> parameters, CancellationToken canceller,
                         EffectsWrapper.NativeTaskIDProvider taskIDProvider) {
        // Parameters, canceller and task id provider are all unused here, so this effect cannot be
        // tuned or cancelled through them.
        EffectsWrapper.cylindermirror4buf(src.getByteBuffer(), dst.getByteBuffer(), src.getWidth(), src.getHeight(), src.getWidth(), src.getHeight());
    }

    @Override
    public boolean hasRenderScript() {
        return false;
    }
}
