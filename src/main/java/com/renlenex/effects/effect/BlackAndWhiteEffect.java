/*
 * Turns an image black and white with a chosen mode and fade. It uses RenderScript when
 * isRenderScriptEnabled allows it for the image size, and a native buffer call otherwise. Both
 * paths read the same two parameters, fade as an int and mode as the enum's index, and write the
 * result for the source into the destination.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;
import android.support.v8.renderscript.Allocation;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.EnumParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class BlackAndWhiteEffect extends MipmapEffect {

    BlackAndWhiteEffect(EffectsContext context) {
        super(context);
    }

    protected BlackAndWhiteEffect(Parcel in) {
        super(in);
    }

    @Override
    protected void apply(ImageData source, ImageData destination,
                         Map<String, Parameter<?>> parameter, CancellationToken cancellationToken, EffectsWrapper.NativeTaskIDProvider taskIdProv) {
        int fade = ((NumberParameter) parameter.get("fade")).getValue().intValue();
        // The raw zero-based index is passed here, unlike the vintage mode in BWVintageEffect,
        // which is shifted by one.
        int mode = ((EnumParameter) parameter.get("mode")).getIndex();
        if (isRenderScriptEnabled(source.getWidth(), source.getHeight())) {
            applyBwOnAllocation(
                    source.getAllocation(getRsFactory().getRenderScript()),
                    destination.getAllocation(getRsFactory().getRenderScript()),
                    mode,
                    fade,
                    cancellationToken);
            // Called only after the script work, on the same RenderScript the allocations came
            // from.
            getRsFactory().getRenderScript().c();
        } else {
            // Source dimensions are given for both size pairs; true and a fresh task id follow the
            // mode and fade.
            EffectsWrapper.bw4buf(
                    source.getByteBuffer(),
                    destination.getByteBuffer(),
                    source.getWidth(),
                    source.getHeight(),
                    source.getWidth(),
                    source.getHeight(),
                    mode, fade,
                    true,
                    taskIdProv.start());
        }
    }

    @Override
    public boolean hasRenderScript() {
        return true;
    }

    /**
     * Same shape as the method in BWVintageEffect: width and height come from the input
     * allocation, and only a fade of exactly 100 bypasses the script call.
     */
    public void applyBwOnAllocation(Allocation inputAllocation,
                                    Allocation outputAllocation,
                                    int mode,
                                    int fade,
                                    CancellationToken cancellationToken) {
        int width = inputAllocation.a.a;
        int height = inputAllocation.a.b;
        if (fade == 100) {
            outputAllocation.a(width, height, inputAllocation);
        } else {
            getRsFactory().mScriptBlackandwhiteinvoke_set_params_blackandwhite_foreach(inputAllocation, outputAllocation, mode, fade, cancellationToken);
        }
    }
}
