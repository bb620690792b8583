/*
 * Renders a pencil-sketch look in which strokes follow local directions in the image and are then
 * blended with the original according to fade. On the RenderScript path a grayscale copy feeds a
 * script that fills X and Y direction fields. These are smoothed, copied to Java arrays and passed
 * to a native stroke drawer, whose byte output becomes the input of a second script writing into
 * out. Otherwise the whole effect runs in one native call.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.RSEffectFactory;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class PencilEffect extends MipmapEffect {

    PencilEffect(EffectsContext context) {
        super(context);
    }

    protected PencilEffect(Parcel in) {
        super(in);
    }

    @Override
    protected void apply(final ImageData source, final ImageData dest, final Map<String, Parameter<?>> parameters, final CancellationToken ct, EffectsWrapper.NativeTaskIDProvider taskId) {
        final int fade = ((NumberParameter) parameters.get("fade")).getValue().intValue();
        // Length, amount and details are percentages scaled to 0..1 here, so both paths receive
        // fractions.
        final float length = ((NumberParameter) parameters.get("length")).getValue().floatValue() / 100f;
        final float amount = ((NumberParameter) parameters.get("amount")).getValue().floatValue() / 100f;
        final float details = ((NumberParameter) parameters.get("details")).getValue().floatValue() / 100f;
        if (isRenderScriptEnabled(source.getWidth(), source.getHeight())) {
            applyPencilOnAllocation(source.getAllocation(getRenderScript()), dest.getAllocation(getRenderScript()), amount, length, details, fade, ct);
            getRsFactory().getRenderScript().c();
        } else {
            EffectsWrapper.pencil4buf(source.getByteBuffer(), dest.getByteBuffer(), source.getWidth(), source.getHeight(), source.getWidth(), source.getHeight(), amount, length, details, fade, true, taskId.start());
        }
    }

    public void applyPencilOnAllocation(Allocation input, Allocation out, double amount, double length, double details, int fade, CancellationToken ct) {
        RSEffectFactory rsFactory = getRsFactory();
        int width = input.a.a;
        int height = input.a.b;

        // A fade of 100 skips every step below.
        if (fade == 100) {
            out.a(width, height, input);
        } else {

            Allocation greyScaledInput = rsFactory.getAllocationElementU8(width, height);
            rsFactory.mScriptUtilsConvertToGrayforEach_root(input, greyScaledInput, ct);

            // make orientation
            Allocation dominantDirectionXAllocation = rsFactory.getAllocationElementF32(width, height);
            Allocation dominantDirectionYAllocation = rsFactory.getAllocationElementF32(width, height);
            rsFactory.mScriptPencil_1invoke_set_params_pencil_1_foreach(greyScaledInput, dominantDirectionXAllocation, dominantDirectionYAllocation, ct);
            // Scratch buffer used by each smoothing pass and destroyed once they finish.
            Allocation tmp = rsFactory.getAllocationElementF32(width, height);
            rsFactory.mScriptUtilsTentConvolveGrayFloatinvoke_set_params_utils_tent_convolve_gray_float_foreach(dominantDirectionXAllocation, tmp, ct);
            rsFactory.mScriptUtilsTentConvolveGrayFloatinvoke_set_params_utils_tent_convolve_gray_float_foreach(dominantDirectionXAllocation, tmp, 7, ct);
            rsFactory.mScriptUtilsTentConvolveGrayFloatinvoke_set_params_utils_tent_convolve_gray_float_foreach(dominantDirectionYAllocation, tmp, ct);
            rsFactory.mScriptUtilsTentConvolveGrayFloatinvoke_set_params_utils_tent_convolve_gray_float_foreach(dominantDirectionYAllocation, tmp, 7, ct);
            tmp.destroy();

            // Each float array holds one value per pixel, width * height entries, matching the F32
            // allocation it is read from.
            float[] fx = new float[width * height];
            dominantDirectionXAllocation.b(fx);
            dominantDirectionXAllocation.destroy();

            float[] fy = new float[width * height];
            dominantDirectionYAllocation.b(fy);
            dominantDirectionYAllocation.destroy();

            byte[] orientationArray = new byte[width * height];
            EffectsWrapper.drawOrientations4array(orientationArray, fx, fy, width, height, (float) amount, (float) length, (float) details);
            // The grayscale allocation is reused to hold the stroke bytes, which fits because it
            // holds one byte per pixel and the array has width * height entries.
            Allocation brushes = greyScaledInput;
            brushes.b();
            brushes.a(orientationArray, Element.DataType.SIGNED_8, orientationArray.length);
            rsFactory.mScriptPencil_2_forEach_root(out, brushes, ct); // result to out


            brushes.destroy();

            // BLEND with fade
            if (fade != 0) {
                rsFactory.mScriptUtilsConstAlphaBlendinvoke_set_params_utils_const_alpha_blend_foreach(input, out, (100 - fade) * 255 / 100, ct);
            }
        }
    }

    @Override
    public boolean hasRenderScript() {
        return true;
    }
}
