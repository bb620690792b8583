/*
 * Applies a lens-style blur. It reads six parameters, then either runs a RenderScript pipeline or
 * hands the byte buffers to a native routine, chosen by isRenderScriptEnabled for the image size.
 * The RenderScript path converts the input to a three-channel YUV allocation and builds an
 * integral image from it. It then runs the blur kernel over both to fill the output, and finally
 * blends the original back in according to fade.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;
import android.support.v8.renderscript.Allocation;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.RSEffectFactory;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.EnumParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class LensBlurEffect extends MipmapEffect {

    LensBlurEffect(EffectsContext context) {
        super(context);
    }

    protected LensBlurEffect(Parcel in) {
        super(in);
    }

    @Override
    public boolean hasRenderScript() {
        return true;
    }

    @Override
    protected void apply(ImageData data, ImageData result, Map<String, Parameter<?>> appliedKeys, CancellationToken cancellationToken, EffectsWrapper.NativeTaskIDProvider nativeProvider) {
        final int fade = ((NumberParameter) appliedKeys.get("fade")).getValue().intValue();
        final int lightness = ((NumberParameter) appliedKeys.get("lightness")).getValue().intValue();
        // The threshold is stored under the key "threshold_rm", not "threshold"; a missing key
        // here or in any sibling line ends in a NullPointerException on getValue().
        final int threshold = ((NumberParameter) appliedKeys.get("threshold_rm")).getValue().intValue();
        final int radius = ((NumberParameter) appliedKeys.get("radius")).getValue().intValue();
        // Shape is the enum's position, which applyLensBlurOnAllocation treats as 0, 1 or 2.
        final int shape = ((EnumParameter) appliedKeys.get("shape")).getIndex();
        final int multi = ((NumberParameter) appliedKeys.get("multi")).getValue().intValue();
        if (isRenderScriptEnabled(data.getWidth(), data.getHeight())) {
            applyLensBlurOnAllocation(data.getAllocation(getRenderScript()), result.getAllocation(getRenderScript()), fade, lightness, threshold, radius, shape, multi, cancellationToken);
            getRsFactory().getRenderScript().c();
        } else {
            // The native fallback receives width and height twice, the same six values and a task
            // id from nativeProvider.start(); the cancellation token is not passed to it.
            EffectsWrapper.lensblur4buf(data.getByteBuffer(), result.getByteBuffer(), data.getWidth(), data.getHeight(),
                    data.getWidth(), data.getHeight(), fade, lightness, threshold, radius,
                    shape, multi, true, nativeProvider.start());
        }
    }

    /**
     * Works on allocations directly: it halves radius, derives a sampling step, returns early in
     * trivial cases, and otherwise runs the three-script pipeline followed by an optional fade
     * blend.
     */
    public void applyLensBlurOnAllocation(Allocation inputAllocation, Allocation outputAllocation, int fade, int lightness, int threshold, int radius, int shape, int multi, CancellationToken cancellationToken) {
        RSEffectFactory rsEffectFactory = getRsFactory();

        int width = inputAllocation.a.a;
        int height = inputAllocation.a.b;

        // Every later value derives from half the parameter, so a radius of 50 becomes 25.
        radius /= 2;

        // Integer division by 1048576 (2^20): a 2048x2048 image gives 4, and anything under
        // 1048576 pixels gives 0.
        int megapix = width * height / 1048576;

        // Step grows with the square root of the radius: radius 25 gives 5, a megapix of 4 adds 2
        // to reach 7, and the cap below cuts it to 25/5+1 = 6; small radii such as 2 end with step
        // 1.
        int step = (int) Math.sqrt(radius);
        if (step == 0) {
            step = 1;
        }
        if (radius > 16 && megapix >= 4) {
            step += (int) Math.sqrt(megapix);
        }
        if (step > radius / 5) {
            step = radius / 5 + 1;
        }

        // Fade 100, or a halved radius of 0 (parameter 0 or 1), returns without running any
        // script.
        if (fade == 100 || radius == 0 || step == 0) {
            outputAllocation.a(width, height, inputAllocation);
            return;
        }

        // Only hits when the halved radius is exactly 12 (parameter 24 or 25) on images of at most
        // 65536 pixels, such as 256x256; radius and step are then forced to 4 and 1.
        if (radius == 12 && width * height <= 65536) {
            radius = 4;
            step = 1;
        }

        int diameter = 0;

        // Diameter is (radius scaled per shape) / step * 2 + 1, so it is odd. With radius 25 and
        // step 6, shape 0 gives (int)(25*0.6436)=16 and 16/6*2+1 = 5; shape 1 gives 25/6*2+1 = 9;
        // shape 2 gives (int)(25*0.866)=21 and 21/6*2+1 = 7.
        switch (shape) {
            case 0:
                diameter = (int) (radius * Math.sqrt(Math.sqrt(2) - 1)) / step * 2 + 1;
                break;
            case 1:
                diameter = radius / step * 2 + 1;
                break;
            case 2:

                diameter = (int) (radius * Math.sqrt(3) / 2) / step * 2 + 1;
                break;
        }

        // A shape index other than 0, 1 or 2 leaves diameter at 0 and returns here without
        // blurring.
        if (diameter == 0) {
            outputAllocation.a(width, height, inputAllocation);
            return;
        }

        // Both scratch allocations match the input size; they are created on each call and
        // destroyed once the blur kernel has read them.
        Allocation yuvAllocation = rsEffectFactory.getAllocationElementI32_3(width, height);
        Allocation integralImageAllocation = rsEffectFactory.getAllocationElementU32_3(width, height);

        //Building YUV image and integral image
        rsEffectFactory.mScriptUtilsConvertRGBAToYUVinvoke_set_params_RGBA_to_YUV_foreach(inputAllocation, lightness, threshold, multi, yuvAllocation, cancellationToken);
        // Must run after the YUV conversion, because the integral image is built from
        // yuvAllocation.
        rsEffectFactory.mScriptUtilsCreateIntegralImageinvoke_set_params_utils_image_integral(yuvAllocation, integralImageAllocation, cancellationToken);

        //Apply lens blur
        rsEffectFactory.scriptfieldScriptUtilsConvertYUVToRGBAforEach_root(outputAllocation,
                radius, shape, step, diameter, yuvAllocation, integralImageAllocation, cancellationToken);

        // Freed before blending, since the blend reads only the input and output.
        yuvAllocation.destroy();
        integralImageAllocation.destroy();

        //Alpha blend
        if (fade != 0) {
            // Fade sets how much of the original shows through: fade 25 gives 75*255/100 = 191 as
            // the constant alpha for the blend, and fade 0 skips the blend entirely.
            int fadeAlpha = (100 - fade) * 255 / 100;
            rsEffectFactory.mScriptUtilsConstAlphaBlendinvoke_set_params_utils_const_alpha_blend_foreach(inputAllocation, outputAllocation, fadeAlpha, cancellationToken);
        }
    }
}
