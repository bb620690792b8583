/*
 * Applies a single-pass effect driven by the fade, left and right parameters. When
 * isRenderScriptEnabled accepts the source size, it runs a script on the source and destination
 * allocations. Otherwise it runs the native holgaart14buf call on byte buffers.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;
import android.support.v8.renderscript.Allocation;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class HolgaTwoEffect extends MipmapEffect {
    @Override
    public boolean hasRenderScript() {
        return true;
    }

    HolgaTwoEffect(EffectsContext context) {
        super(context);
    }

    protected HolgaTwoEffect(Parcel in) {
        super(in);
    }

    /**
     * apply passes left as limit, right as blackArea and fade as blank. A blank of exactly 100
     * skips the script and calls dest.a with src's size and src.
     */
    public void applyHolgaArt1OnAllocation(Allocation src, Allocation dest, int limit, int blackArea, int blank, CancellationToken params) {
        int width = src.a.a;
        int height = src.a.b;

        if (blank == 100) {
            dest.a(width, height, src);
        } else {
            this.getRsFactory().mScriptHolgaart1invoke_set_params_holgaart1_foreach(src, dest, limit,
                    blackArea, blank, params);
        }
    }

    @Override
    protected void apply(ImageData src, ImageData dest, final Map<String, Parameter<?>> parameters, final CancellationToken params, EffectsWrapper.NativeTaskIDProvider taskIDProvider) {
        // fade, left and right must all be NumberParameters in the map; a missing key throws
        // NullPointerException.
        int fade = ((NumberParameter) parameters.get("fade")).getValue().intValue();
        int left = ((NumberParameter) parameters.get("left")).getValue().intValue();
        int right = ((NumberParameter) parameters.get("right")).getValue().intValue();

        if (isRenderScriptEnabled(src.getWidth(),src.getHeight())) {
            applyHolgaArt1OnAllocation(src.getAllocation(getRenderScript()), dest.getAllocation(getRenderScript()), left, right, fade, params);
            // The RenderScript branch ends with the same factory call that ends the RenderScript
            // branch of HolgaOneEffect.
            getRsFactory().getRenderScript().c();
        } else {
            // Unlike HolgaOneEffect this native call takes no texture, only the three numeric
            // parameters.
            EffectsWrapper.holgaart14buf(
                    src.getByteBuffer(),
                    dest.getByteBuffer(),
                    src.getWidth(), src.getHeight(),
                    src.getWidth(), src.getHeight(),
                    left,
                    right,
                    fade,
                    true,
                    taskIDProvider.start());
        }


    }
}
