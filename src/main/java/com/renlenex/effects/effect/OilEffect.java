/*
 * Gives an oil-paint look through the native oil4buf routine only, since it reports no
 * RenderScript support.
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

class OilEffect extends MipmapEffect {

    OilEffect(EffectsContext context) {
        super(context);
    }

    protected OilEffect(Parcel in) {
        super(in);
    }

    @Override
    public boolean hasRenderScript() {
        return false;
    }

    @Override
    protected void apply(ImageData data, ImageData result, Map<String, Parameter<?>> appliedKeys, CancellationToken cancellationToken, EffectsWrapper.NativeTaskIDProvider nativeProvider) {
        final int oilFade = ((NumberParameter) appliedKeys.get("fade")).getValue().intValue();
        // Fade and scale go to the native call as integers, along with width and height passed
        // twice, the flag true and a task id from nativeProvider.start(); the cancellation token
        // is not forwarded.
        final int oilScale = ((NumberParameter)appliedKeys.get("scale")).getValue().intValue();

        //Apply Oil
        EffectsWrapper.oil4buf(data.getByteBuffer(), result.getByteBuffer(),
                data.getWidth(), data.getHeight(), data.getWidth(), data.getHeight(),
                oilFade, oilScale, true, nativeProvider.start());
    }
}
