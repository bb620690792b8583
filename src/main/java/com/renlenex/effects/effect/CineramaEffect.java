/*
 * Applies a cinerama filter controlled by a single fade, through RenderScript or cinerama4buf. The
 * RenderScript path builds a gray one-byte mask of the input and copies it into an ALPHA_8 bitmap.
 * That bitmap is shrunk to at most 640 pixels per side and turned back into an allocation. Both
 * masks then go with the input to the cinerama script. All temporary bitmaps and allocations are
 * released within the same call.
 */
package com.renlenex.effects.effect;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.support.v8.renderscript.Allocation;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.RSEffectFactory;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class CineramaEffect extends MipmapEffect {

    CineramaEffect(EffectsContext context) {
        super(context);
    }

    protected CineramaEffect(Parcel in) {
        super(in);
    }

    @Override
    protected void apply(ImageData source, ImageData destination,
                         Map<String, Parameter<?>> parameter, CancellationToken cancellationToken, EffectsWrapper.NativeTaskIDProvider taskIdProv) {
        int fade = ((NumberParameter) parameter.get("fade")).getValue().intValue();
        if (isRenderScriptEnabled(source.getWidth(), source.getHeight())) {
            applyCineramaOnAllocation(source.getAllocation(getRenderScript()),
                    destination.getAllocation(getRenderScript()),
                    fade,
                    cancellationToken);
            getRsFactory().getRenderScript().c();
        } else {
            EffectsWrapper.cinerama4buf(
                    source.getByteBuffer(),
                    destination.getByteBuffer(),
                    source.getWidth(),
                    source.getHeight(),
                    source.getWidth(),
                    source.getHeight(),
                    fade, true,
                    taskIdProv.start());
        }
    }

    private void applyCineramaOnAllocation(Allocation inputAllocation,
                                           Allocation outputAllocation,
                                           int fade,
                                           CancellationToken taskCallback) {
        RSEffectFactory factory = getRsFactory();
        int width = inputAllocation.a.a;
        int height = inputAllocation.a.b;
        // Only a fade of exactly 100 avoids building the masks.
        if (fade == 100) {
            outputAllocation.a(width, height, inputAllocation);
        } else {
            Allocation maskAllocation = factory.getAllocationElementUnsigned_8Pixel_A(width, height);
            factory.mScriptUtilsConvertToGrayforEach_root(inputAllocation, maskAllocation, taskCallback);
            Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
            maskAllocation.b(maskBitmap);
            // Each side is capped separately without keeping the aspect ratio: 2000 by 1000
            // becomes 640 by 640, while 500 by 300 keeps its size. Passing false turns off
            // filtering during scaling, and despite the variable name no blur is applied here.
            Bitmap blurredMaskBitmap = Bitmap.createScaledBitmap(
                    maskBitmap,
                    Math.min(width, 640),
                    Math.min(height, 640),
                    false);
            // The full-size bitmap is no longer needed once scaled, while maskAllocation still
            // holds the full-size gray data for the script.
            maskBitmap.recycle();

            Allocation blurredMaskAllocation = factory.getAllocationFromBitmap(
                    blurredMaskBitmap);
            // Recycled only after getAllocationFromBitmap has returned.
            blurredMaskBitmap.recycle();

            // The script receives both the full-size mask and the capped one, so their sizes
            // differ whenever a side exceeds 640.
            factory.mScriptCineramainvoke_set_params_cinerama_foreach(
                    inputAllocation,
                    outputAllocation,
                    fade,
                    maskAllocation,
                    blurredMaskAllocation,
                    taskCallback);

            maskAllocation.destroy();
            blurredMaskAllocation.destroy();
        }
    }

    @Override
    public boolean hasRenderScript() {
        return true;
    }

}
