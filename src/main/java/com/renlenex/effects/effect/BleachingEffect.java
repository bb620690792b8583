/*
 * Blends a texture image from assets into the photo, with lines, brightness, contrast and fade
 * controls. apply loads the texture at the source's size and wraps it in an ImageData. On the
 * RenderScript path it scales the texture into a four-channel image matching the destination and
 * runs applyBleachingOnAllocation. On the native path it hands the unscaled texture and its own
 * size to bleaching4buf. applyBleachingOnAllocation builds one-byte gray copies of both the scaled
 * overlay and the input before the bleaching script runs, and destroys them afterwards. The
 * overlay is disposed in both branches, each at a different point.
 */
package com.renlenex.effects.effect;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.support.v8.renderscript.Allocation;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.RSEffectFactory;
import com.renlenex.effects.cache.Image;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class BleachingEffect extends MipmapEffect {

    /**
     * Joined with the "2048/" folder prefix when loaded, so the asset path read is
     * 2048/texture_2_2048.jpg.
     */
    private static final String OVERLAY_FILE_NAME = "texture_2_2048.jpg";

    BleachingEffect(EffectsContext context) {
        super(context);
    }

    protected BleachingEffect(Parcel in) {
        super(in);
    }

    @Override
    protected void apply(ImageData source,
                         ImageData destination,
                         Map<String, Parameter<?>> parameter,
                         CancellationToken cancellationToken,
                         EffectsWrapper.NativeTaskIDProvider taskIdProv) {
        int fade = ((NumberParameter) parameter.get("fade")).getValue().intValue();
        int lines = ((NumberParameter) parameter.get("lines")).getValue().intValue();
        int brightness = ((NumberParameter) parameter.get("brightness")).getValue().intValue();
        int contrast = ((NumberParameter) parameter.get("contrast")).getValue().intValue();

        // Loaded on every call, even when fade is 100 and the RenderScript path ends up not using
        // it.
        Bitmap overlayBitmap = getContext().getBitmapFromAssets(
                "2048/" + OVERLAY_FILE_NAME,
                source.getWidth(),
                source.getHeight());
        ImageData overlay = new ImageData(overlayBitmap);
        if (isRenderScriptEnabled(source.getWidth(), source.getHeight())) {
            // Sized from the destination, not from the overlay or the source, with four channels,
            // so the script sees an overlay with the same pixel grid as the output.
            ImageData scaledOverlay = new ImageData(
                    destination.getWidth(),
                    destination.getHeight(),
                    4,
                    Image.DataType.RS,
                    getRenderScript());
            overlay.scaleTo(scaledOverlay);
            // The unscaled overlay is released as soon as its scaled copy exists; the native
            // branch instead keeps it until bleaching4buf has returned.
            overlay.dispose();

            applyBleachingOnAllocation(
                    source.getAllocation(getRenderScript()),
                    destination.getAllocation(getRenderScript()),
                    scaledOverlay.getAllocation(getRenderScript()),
                    lines,
                    brightness,
                    contrast,
                    fade,
                    cancellationToken);
            // scaledOverlay is owned by this method and is released before the RenderScript call
            // below.
            scaledOverlay.dispose();
            getRsFactory().getRenderScript().c();
        } else {
            // Unlike the RenderScript path, the overlay keeps the size it was loaded at, and its
            // width and height are passed separately.
            EffectsWrapper.bleaching4buf(
                    source.getByteBuffer(),
                    destination.getByteBuffer(),
                    source.getWidth(),
                    source.getHeight(),
                    source.getWidth(),
                    source.getHeight(),
                    overlay.getByteBuffer(),
                    overlay.getWidth(),
                    overlay.getHeight(),
                    lines,
                    brightness,
                    contrast,
                    fade,
                    true,
                    taskIdProv.start());

            overlay.dispose();
        }
    }

    @Override
    public boolean hasRenderScript() {
        return true;
    }

    public void applyBleachingOnAllocation(Allocation inputAllocation,
                                           Allocation outputAllocation,
                                           final Allocation overlayAllocation,
                                           int lines,
                                           int brightness,
                                           int contrast,
                                           int fade,
                                           CancellationToken cancellationToken) {
        RSEffectFactory factory = getRsFactory();
        int width = inputAllocation.a.a;
        int height = inputAllocation.a.b;
        // At fade 100 neither gray allocation is created, so nothing needs destroying.
        if (fade == 100) {
            outputAllocation.a(width, height, inputAllocation);
        } else {
            // Sized from the overlay allocation, which apply made equal to the destination size.
            Allocation scaledGrayOverlayAllocation = factory.getAllocationElementU8(
                    overlayAllocation.a.a,
                    overlayAllocation.a.b);
            factory.mScriptUtilsConvertToGrayforEach_root(
                    overlayAllocation,
                    scaledGrayOverlayAllocation,
                    cancellationToken);

            Allocation grayInputAllocation = factory.getAllocationElementU8(width, height);
            factory.mScriptUtilsConvertToGrayforEach_root(
                    inputAllocation,
                    grayInputAllocation,
                    cancellationToken);

            // The script gets the color input as well as both gray versions; the two gray
            // allocations are destroyed only after this call returns.
            factory.mScriptBleachinginvoke_set_params_bleaching_foreach(
                    inputAllocation,
                    outputAllocation,
                    lines,
                    brightness,
                    contrast,
                    fade,
                    scaledGrayOverlayAllocation,
                    grayInputAllocation,
                    cancellationToken);

            scaledGrayOverlayAllocation.destroy();
            grayInputAllocation.destroy();
        }
    }
}
