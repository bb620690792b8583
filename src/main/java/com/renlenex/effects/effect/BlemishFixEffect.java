/*
 * Applies a blemish fix at a list of spots. It first copies the source into the destination, then
 * runs blemishfix4buf in place on the destination. The spot lists arrive as four parallel
 * ArrayParameters whose entries are percentages, and each is converted to pixels before the native
 * call. That call also receives the spot count and a fade. There is no RenderScript path.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.ArrayParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class BlemishFixEffect extends MipmapEffect {

    BlemishFixEffect(EffectsContext context) {
        super(context);
    }

    protected BlemishFixEffect(Parcel in) {
        super(in);
    }

    @Override
    public boolean hasRenderScript() {
        return false;
    }

    @Override
    protected void apply(ImageData source,
                         ImageData destination,
                         Map<String, Parameter<?>> parameter,
                         CancellationToken cancellationToken,
                         EffectsWrapper.NativeTaskIDProvider taskIdProv) {
        int fade = ((NumberParameter) parameter.get("fade")).getValue().intValue();
        ArrayParameter xParam = (ArrayParameter) parameter.get("x");
        ArrayParameter yParam = (ArrayParameter) parameter.get("y");
        ArrayParameter radiusParam = (ArrayParameter) parameter.get("radius");
        ArrayParameter amountParam = (ArrayParameter) parameter.get("amount");
        // All four arrays are sized by the x list, so y, radius and amount must hold at least as
        // many entries or get(i) fails.
        int[] x = new int[xParam.size()];
        int[] y = new int[xParam.size()];
        int[] radius = new int[xParam.size()];
        int[] amount = new int[xParam.size()];

        // Needed because the native call reads and writes the destination buffer; without this
        // copy it would work on whatever the destination already held.
        source.copyTo(destination);
        for (int i = 0; i < xParam.size(); i++) {
            // Percent of width, truncated toward zero: a 1000-pixel width with x at 25.5 gives
            // 255.
            x[i] = (int) (destination.getWidth() * ((Number) xParam.get(i)).floatValue() / 100f);
            y[i] = (int) (destination.getHeight() * ((Number) yParam.get(i)).floatValue() / 100f);
            // Radius is a percent of the image diagonal: for 3000 by 4000 the diagonal is 5000, so
            // a radius of 2 gives 100 pixels.
            radius[i] = (int) (Math.hypot(destination.getWidth(), destination.getHeight()) * ((Number) radiusParam.get(i)).floatValue() / 100);
            amount[i] = ((Number) amountParam.get(i)).intValue();
        }
        EffectsWrapper.blemishfix4buf(
                destination.getByteBuffer(),
                destination.getByteBuffer(),
                destination.getWidth(),
                destination.getHeight(),
                destination.getWidth(),
                destination.getHeight(),
                x,
                y,
                radius,
                amount,
                xParam.size(),
                fade,
                true,
                taskIdProv.start());
    }
}
