/*
 * Runs a multi-stage cartoonizer through RenderScript or through cartoonizer4buf, with the same
 * six parameters on both paths. On the RenderScript path the input is first converted to gray, and
 * a diff-blur script turns that into a one-byte diffuse allocation. The first cartoonizer script
 * then updates that allocation with the two magic values. Next the output is filled with either a
 * median-blurred or a plain version of the input, and the second cartoonizer script combines it
 * with the diffuse allocation. A constant alpha blend with the input applies the fade, and
 * temporary allocations are destroyed once no later stage needs them.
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

class CartoonizerEffect extends MipmapEffect {

    CartoonizerEffect(EffectsContext context) {
        super(context);
    }

    protected CartoonizerEffect(Parcel in) {
        super(in);
    }

    @Override
    protected void apply(ImageData source, ImageData destination,
                         Map<String, Parameter<?>> parameter, CancellationToken cancellationToken, EffectsWrapper.NativeTaskIDProvider taskIdProv) {
        int fade = ((NumberParameter) parameter.get("fade")).getValue().intValue();
        // mask1 and mask2 become diffuseMin and diffuseMax in applyCartoonizerOnAllocation.
        int mask1 = ((NumberParameter) parameter.get("mask1")).getValue().intValue();
        int mask2 = ((NumberParameter) parameter.get("mask2")).getValue().intValue();
        int magic1 = ((NumberParameter) parameter.get("magic1")).getValue().intValue();
        int magic2 = ((NumberParameter) parameter.get("magic2")).getValue().intValue();
        int median = ((NumberParameter) parameter.get("median")).getValue().intValue();

        if (isRenderScriptEnabled(source.getWidth(), source.getHeight())) {
            applyCartoonizerOnAllocation(
                    source.getAllocation(getRenderScript()),
                    destination.getAllocation(getRenderScript()),
                    mask1, mask2,
                    magic1, magic2,
                    median, fade,
                    cancellationToken);
            getRsFactory().getRenderScript().c();
        } else {
            EffectsWrapper.cartoonizer4buf(
                    source.getByteBuffer(),
                    destination.getByteBuffer(),
                    source.getWidth(),
                    source.getHeight(),
                    source.getWidth(),
                    source.getHeight(),
                    mask1,
                    mask2,
                    magic1,
                    magic2,
                    median,
                    fade,
                    true,
                    taskIdProv.start());
        }
    }

    @Override
    public boolean hasRenderScript() {
        return true;
    }

    public void applyCartoonizerOnAllocation(Allocation inputAllocation,
                                             Allocation outputAllocation,
                                             int diffuseMin,
                                             int diffuseMax,
                                             int magic1,
                                             int magic2,
                                             int median,
                                             int fade,
                                             CancellationToken cancellationToken) {
        RSEffectFactory factory = getRsFactory();
        int width = inputAllocation.a.a;
        int height = inputAllocation.a.b;
        // A fade of 100 skips every stage; the fade of 0 check below skips only the final blend.
        if (fade == 100) {
            outputAllocation.a(width, height, inputAllocation);
        } else {
            // Scaled by the shorter side and divided by 500 in integer math: with an 800-pixel
            // short side and a value of 10, 800*10/500 gives 16.
            diffuseMin = Math.min(width, height) * diffuseMin / 500;
            diffuseMax = Math.min(width, height) * diffuseMax / 500;

            //convert to 1 byte gray image
            Allocation yInA = factory.getAllocationElementU8(width, height);
            factory.mScriptUtilsConvertToGrayforEach_root(inputAllocation, yInA, cancellationToken);

            Allocation uvInA = factory.getAllocationElementI32(width, height);
            Allocation diffuseA = factory.getAllocationElementU8(width, height);
            // OR-ing with 1 makes both sizes odd, so 16 becomes 17, while odd values stay as they
            // are.
            factory.mScriptUtilsDiffBlurGrayinvoke_set_params_utils_diff_blur_gray_foreach(
                    diffuseMin | 1,
                    diffuseMax | 1,
                    yInA,
                    uvInA,
                    diffuseA,
                    cancellationToken);

            // Only diffuseA is still needed after this point, so the gray input and the int
            // allocation are freed now.
            yInA.destroy();
            uvInA.destroy();

            factory.mScriptCartoonizer_1invoke_set_params_cartoonizer_1_foreach(
                    magic1,
                    magic2,
                    diffuseA,
                    cancellationToken);

            // Multiplication and division bind before |, so this is (short side * median / 1000) |
            // 1. An 800-pixel side with median 2 gives 1 and skips the blur; median 5 gives 4|1 =
            // 5.
            int median1 = Math.min(width, height) * median / 1000 | 1;
            if (median1 > 1) {
                // medianBlur takes a Bitmap, so a full-size ARGB_8888 bitmap carries the pixels
                // between the input allocation, the blur and the output allocation. It is recycled
                // straight after.
                Bitmap inBitmap = Bitmap.createBitmap(
                        width,
                        height,
                        Bitmap.Config.ARGB_8888);
                inputAllocation.b(inBitmap);
                factory.medianBlur(
                        inBitmap,
                        4,
                        median1,
                        cancellationToken);
                outputAllocation.a(inBitmap);

                inBitmap.recycle();
            } else {
                outputAllocation.a(width, height, inputAllocation);
            }

            // Must run after the output has been filled above, since it reads the output together
            // with diffuseA.
            factory.mScriptCartoonizer_2forEach_root(
                    outputAllocation,
                    diffuseA,
                    cancellationToken);
            diffuseA.destroy();

            if (fade != 0) {
                // The weight comes from fade: fade 30 gives 70*255/100 = 178 in integer math. Both
                // the input and output allocations are handed to the blend.
                factory.mScriptUtilsConstAlphaBlendinvoke_set_params_utils_const_alpha_blend_foreach(
                        inputAllocation,
                        outputAllocation,
                        (100 - fade) * 255 / 100,
                        cancellationToken);
            }
        }
    }
}
