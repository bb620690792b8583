/*
 * Applies a cross-process color effect with a selectable mode and a fade. The RenderScript script
 * runs when it is enabled for the image size, and the native crossprocess4buf runs otherwise.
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

class CrossProcessEffect extends MipmapEffect {
    CrossProcessEffect(EffectsContext context) {
        super(context);
    }

    protected CrossProcessEffect(Parcel in) {
        super(in);
    }

    @Override
    public boolean hasRenderScript() {
        return true;
    }

    /**
     * With a fade of 100 it skips the script and passes in to out.a; any other fade runs the
     * crossprocess script with the given mode.
     */
    @SuppressWarnings("WeakerAccess")
    public void applyCrossProcessOnAllocation(final Allocation in, final Allocation out, int mode, int fade, CancellationToken cancellationToken) {


        final int width = in.a.a;
        final int height = in.a.b;
        if (fade == 100) {
            out.a(width, height, in);
        } else {
            getRsFactory().mScriptCrossprocessinvoke_set_params_crossprocess_foreach(
                    in,
                    out,
                    mode,
                    fade,
                    cancellationToken);
        }
    }

    @Override
    protected void apply(ImageData source,
                         ImageData dest,
                         Map<String, Parameter<?>> parameters,
                         CancellationToken cancellationToken,
                         EffectsWrapper.NativeTaskIDProvider nativeId) {
        int fade = ((NumberParameter) parameters.get("fade")).getValue().intValue();
        // The mode is shifted to be 1-based, so the first enum option is sent as 1 and the third
        // as 3 to both paths.
        int mode = ((EnumParameter) parameters.get("mode")).getIndex() + 1;
        if (isRenderScriptEnabled(source.getWidth(), source.getHeight())) {
            applyCrossProcessOnAllocation(source.getAllocation(getRenderScript()),
                    dest.getAllocation(getRenderScript()),
                    mode,
                    fade,
                    cancellationToken);
            getRsFactory().getRenderScript().c();
        } else {
            // The source size is passed twice, and the native task ID comes from nativeId.start().
            EffectsWrapper.crossprocess4buf(source.getByteBuffer(),
                    dest.getByteBuffer(),
                    source.getWidth(),
                    source.getHeight(),
                    source.getWidth(),
                    source.getHeight(),
                    mode,
                    fade,
                    true, nativeId.start());
        }
    }
}
