/*
 * Produces a pastel look by combining the image with a texture loaded from the assets. apply loads
 * the texture, then either scales it to the destination size as a RenderScript image and runs
 * applyPastelPerfectOnAllocation, or hands the unscaled texture buffer and its own dimensions to
 * the native routine. Each path disposes the texture images it created.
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

class PastelEffect extends MipmapEffect {

    private static final String OVERLAY_FILE_NAME = "texture_3_2048.jpg";

    PastelEffect(EffectsContext context) {
        super(context);
    }

    protected PastelEffect(Parcel in) {
        super(in);
    }

    @Override
    protected void apply(final ImageData source, final ImageData dest, final Map<String, Parameter<?>> parameters, final CancellationToken ct, EffectsWrapper.NativeTaskIDProvider taskId) {
        final int fade = ((NumberParameter) parameters.get("fade")).getValue().intValue();
        final int lines = ((NumberParameter) parameters.get("lines")).getValue().intValue();
        final int brightness = ((NumberParameter) parameters.get("brightness")).getValue().intValue();
        final int contrast = ((NumberParameter) parameters.get("contrast")).getValue().intValue();

        // The asset path is built from a folder prefix and the file name, and the source size is
        // passed along to the loader.
        Bitmap overlayBitmap = getContext().getBitmapFromAssets("2048/" + OVERLAY_FILE_NAME, source.getWidth(), source.getHeight());
        ImageData overlay = new ImageData(overlayBitmap);

        if (isRenderScriptEnabled(source.getWidth(), source.getHeight())) {
            ImageData resizedOverlay = new ImageData(dest.getWidth(), dest.getHeight(), 4, Image.DataType.RS, getRenderScript());
            // The texture is resized into a buffer with dest's dimensions, so the mask matches the
            // output size; the unscaled overlay is disposed right after.
            overlay.scaleTo(resizedOverlay);
            overlay.dispose();
            applyPastelPerfectOnAllocation(source.getAllocation(getRenderScript()), dest.getAllocation(getRenderScript()), resizedOverlay.getAllocation(getRenderScript()), lines, brightness, contrast, fade, ct);
            resizedOverlay.dispose();
            getRsFactory().getRenderScript().c();
        } else {
            EffectsWrapper.pastelperfect4buf(source.getByteBuffer(), dest.getByteBuffer(), source.getWidth(), source.getHeight(), source.getWidth(), source.getHeight(), overlay.getByteBuffer(), overlay.getWidth(), overlay.getHeight(), lines, brightness, contrast, fade, true, taskId.start());
            overlay.dispose();
        }
    }

    public void applyPastelPerfectOnAllocation(Allocation in, Allocation out, Allocation mask, int lines, int brightness, int contrast, int fade, CancellationToken ct) {
        RSEffectFactory rsFactory = getRsFactory();
        int width = in.a.a;
        int height = in.a.b;

        // A fade of 100 skips the grayscale conversions and the pastel script entirely.
        if (fade == 100) {
            out.a(width, height, in);
        } else {
            // Both the texture and the input are reduced to single-channel U8 copies, which the
            // pastel script receives alongside the full-colour input; both copies are destroyed
            // once it has run.
            Allocation rsOverlayMask = rsFactory.getAllocationElementU8(mask.a.a, mask.a.b);
            rsFactory.mScriptUtilsConvertToGrayforEach_root(mask, rsOverlayMask, ct);
            Allocation greyScaledInput = rsFactory.getAllocationElementU8(width, height);
            rsFactory.mScriptUtilsConvertToGrayforEach_root(in, greyScaledInput, ct);
            rsFactory.mScriptPastelperfectinvoke_set_params_pastelperfect_foreach(in, out, lines, brightness, contrast, fade, rsOverlayMask, greyScaledInput, ct);
            rsOverlayMask.destroy();
            greyScaledInput.destroy();
        }
    }

    @Override
    public boolean hasRenderScript() {
        return true;
    }
}
