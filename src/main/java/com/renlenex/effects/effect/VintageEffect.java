/*
 * Applies a vintage effect controlled by amount, mode and fade, choosing RenderScript or a native
 * buffer routine from the source size. The amount slider is divided by 100 before use, and the
 * mode index is shifted by one. Both paths receive the same three values. The allocation path
 * skips its script when fade is 100.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;
import android.support.v8.renderscript.Allocation;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.EffectsWrapper.NativeTaskIDProvider;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.EnumParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class VintageEffect extends MipmapEffect {

    VintageEffect(final EffectsContext context) {
        super(context);
    }

    protected VintageEffect(final Parcel in) {
        super(in);
    }

    @Override
    protected void apply(
            final ImageData src,
            final ImageData dst,
            final Map<String, Parameter<?>> variables,
            final CancellationToken cancellationToken,
            final NativeTaskIDProvider nativeTaskIDProvider) {
        final int fade = ((NumberParameter) variables.get("fade")).getValue().intValue();
        // Turns the slider value into a fraction, e.g. 50 becomes 0.5f; the same float goes to
        // both paths.
        final float amount =
                ((NumberParameter) variables.get("amount")).getValue().floatValue() / 100.0f;
        // Index 0 becomes type 1, so types start at 1.
        final int type = ((EnumParameter) variables.get("mode")).getIndex() + 1;

        if (isRenderScriptEnabled(src.getWidth(), src.getHeight())) {
            applyVintageOnAllocation(
                    src.getAllocation(getRenderScript()),
                    dst.getAllocation(getRenderScript()),
                    amount,
                    type,
                    fade,
                    cancellationToken);
            // Called only after the RenderScript branch has finished.
            getRsFactory().getRenderScript().c();
        } else {
            // Width and height are repeated to fill both size pairs, and start() provides a new
            // task id for this call.
            EffectsWrapper.vintage4buf(
                    src.getByteBuffer(),
                    dst.getByteBuffer(),
                    src.getWidth(),
                    src.getHeight(),
                    src.getWidth(),
                    src.getHeight(),
                    amount,
                    type,
                    fade,
                    true,
                    nativeTaskIDProvider.start());
        }
    }

    /**
     * amount arrives as a double, since the caller's float widens, and is cast back to float for
     * the script, so no precision is gained.
     */
    public void applyVintageOnAllocation(
            final Allocation src,
            final Allocation dst,
            final double amount,
            final int type,
            final int fade,
            final CancellationToken cancellationToken) {
        int sourceWidth = src.a.a;
        int sourceHeight = src.a.b;

        // Exactly 100 returns early without running the vintage script; any other fade value is
        // handed to it.
        if (fade == 100) {
            dst.a(sourceWidth, sourceHeight, src);
            return;
        }
        getRsFactory().mScriptVintageinvoke_set_params_vintage_foreach(
                src,
                dst,
                (float) amount,
                type,
                fade,
                cancellationToken);
    }

    /**
     * Advertises the RenderScript path; apply still selects it per image.
     */
    @Override
    public boolean hasRenderScript() {
        return true;
    }
}
