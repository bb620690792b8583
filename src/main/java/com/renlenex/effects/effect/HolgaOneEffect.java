/*
 * Blends one of four bundled texture images into an image and then applies a vignette, using the
 * textureIndex, left, right, vignette and fade parameters. apply decodes the chosen texture at the
 * source size. When isRenderScriptEnabled accepts the source size, apply scales the texture to the
 * destination size and runs two texture script passes and a vignette pass on allocations.
 * Otherwise a single native holgaart4buf call does all of it on byte buffers. On both paths the
 * texture image is disposed once the call that reads it has returned.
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
import com.renlenex.effects.parameter.EnumParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class HolgaOneEffect extends MipmapEffect {
    /**
     * Indexed by the textureIndex enum and prefixed with "2048/" in apply, so index 2 loads
     * "2048/texture_3_2048.jpg"; an index outside 0..3 throws ArrayIndexOutOfBoundsException.
     */
    private static final String FILE_NAMES[] = new String[]{"texture_1_2048.jpg", "texture_2_2048.jpg", "texture_3_2048.jpg", "texture_4_2048.jpg"};

    @Override
    public boolean hasRenderScript() {
        return true;
    }

    HolgaOneEffect(EffectsContext context) {
        super(context);
    }

    protected HolgaOneEffect(Parcel in) {
        super(in);
    }


    /**
     * Both script passes get the same scratch allocation, As2, which is built from resAllocation's
     * type. The first pass also gets the texture and left; the second gets right.
     */
    public void applyHolgAartOnAllocation(Allocation srcAllocation, Allocation resAllocation, Allocation textureAllocation, int left, int right, CancellationToken params) {
        RSEffectFactory src = getRsFactory();
        Allocation As2 = src.getAllocationOfType(resAllocation);

        src.mScriptHolgaart4_1invoke_set_params_holgaart4_1_foreach(srcAllocation, resAllocation, textureAllocation, left, As2, params);
        src.mScriptHolgaart4_2invoke_set_params_holgaart4_2_foreach(srcAllocation, resAllocation, right, As2, params);

        // The scratch allocation is destroyed only after both passes have been given it, so it
        // never outlives this call.
        As2.destroy();

    }

    public void applyVignetteOnAllocation(Allocation src, Allocation dest, int x, int y, int radius, int fade, CancellationToken params) {
        int width = src.a.a;
        int height = src.a.b;

        // A fade of exactly 100 skips the vignette script and calls dest.a with src's size and src
        // instead; every other value, including values above 100, runs the script.
        if (fade == 100) {
            dest.a(width, height, src);
        } else {
            getRsFactory().mScriptVignetteinvoke_set_params_vignette_foreach(src, dest, x, y, radius, fade, width, height, params);
        }

    }


    @Override
    protected void apply(ImageData src, ImageData dest, final Map<String, Parameter<?>> parameters, final CancellationToken params, EffectsWrapper.NativeTaskIDProvider taskIDProvider) {
        // Each parameter is cast with no null check, so all five keys must be present with the
        // expected types or a NullPointerException or ClassCastException is thrown.
        int textureIndex = ((EnumParameter) parameters.get("textureIndex")).getIndex();
        String fileName = "2048/" + FILE_NAMES[textureIndex];
        int fade = ((NumberParameter) parameters.get("fade")).getValue().intValue();
        int left = ((NumberParameter) parameters.get("left")).getValue().intValue();
        int right = ((NumberParameter) parameters.get("right")).getValue().intValue();
        int vignette = ((NumberParameter) parameters.get("vignette")).getValue().intValue();

        EffectsContext context = getContext();

        // The texture is decoded at the source dimensions; only the RenderScript path rescales it
        // afterwards, to the destination dimensions.
        Bitmap decodedBitmap = context.getBitmapFromAssets(fileName, src.getWidth(), src.getHeight());

        ImageData textureImageData = new ImageData(decodedBitmap);


        if (isRenderScriptEnabled(src.getWidth(), src.getHeight())) {
            ImageData textureImageDataScaled = new ImageData(dest.getWidth(), dest.getHeight(), 4, Image.DataType.RS, getRenderScript());

            textureImageData.scaleTo(textureImageDataScaled);
            // The decoded texture is disposed and replaced by the scaled copy, so the dispose
            // after the passes releases the scaled one.
            textureImageData.dispose();
            textureImageData = textureImageDataScaled;

            applyHolgAartOnAllocation(src.getAllocation(getRenderScript()),
                    dest.getAllocation(getRenderScript()),
                    textureImageData.getAllocation(getRenderScript()),
                    left,
                    right,
                    params);

            textureImageData.dispose();
            // Runs in place on dest, with 0, the vignette value and 5 in the positions named x, y
            // and radius.
            applyVignetteOnAllocation(dest.getAllocation(getRenderScript()),
                    dest.getAllocation(getRenderScript()),
                    0,
                    vignette,
                    5,
                    fade,
                    params);
            getRsFactory().getRenderScript().c();
        } else {
            // The native call receives the source size twice and the texture's decoded size, and a
            // task ID started from taskIDProvider.
            EffectsWrapper.holgaart4buf(
                    src.getByteBuffer(),
                    dest.getByteBuffer(),
                    src.getWidth(), src.getHeight(),
                    src.getWidth(), src.getHeight(),
                    left,
                    right,
                    vignette,
                    textureImageData.getByteBuffer(),
                    textureImageData.getWidth(), textureImageData.getHeight(),
                    fade,
                    true,
                    taskIDProvider.start());
            textureImageData.dispose();
        }
    }
}
