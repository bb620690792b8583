/*
 * Mirrors the image through the native mirrors4buf routine only, since it reports no RenderScript
 * support. The offset value and two enum indexes, one of them read from the "flipMode" key, are
 * forwarded unchanged.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.EnumParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class MirrorEffect extends MipmapEffect {

    MirrorEffect(EffectsContext context) {
        super(context);
    }

    protected MirrorEffect(Parcel in) {
        super(in);
    }

    @Override
    public boolean hasRenderScript() {
        return false;
    }

    @Override
    protected void apply(ImageData data, ImageData result, Map<String, Parameter<?>> appliedKeys, CancellationToken cancellationToken, EffectsWrapper.NativeTaskIDProvider nativeProvider) {
        final int offset = ((NumberParameter) appliedKeys.get("offset")).getValue().intValue();
        final int mode = ((EnumParameter) appliedKeys.get("mode")).getIndex();
        // Direction comes from "flipMode", and the native call takes it before mode, the reverse
        // of the read order here. No cancellation token or native task id is passed, unlike the
        // other native calls.
        final int direction = ((EnumParameter) appliedKeys.get("flipMode")).getIndex();

        //Apply Mirror
        EffectsWrapper.mirrors4buf(data.getByteBuffer(), result.getByteBuffer(),
                data.getWidth(), data.getHeight(), data.getWidth(), data.getHeight(),
                direction, mode, offset);
    }
}
