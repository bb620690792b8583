/*
 * Applies an Orton glow, in which a processed copy of the image is box-blurred and blended back
 * with the original. apply turns the blur parameter into an iteration count, then takes the
 * RenderScript path when the base class allows it for this image size, and otherwise calls the
 * native buffer routine with the same values.
 */
package com.renlenex.effects.effect;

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

class OrtonEffect extends MipmapEffect {

    OrtonEffect(EffectsContext context) {
        super(context);
    }

    protected OrtonEffect(Parcel in) {
        super(in);
    }

    @Override
    protected void apply(final ImageData source, final ImageData dest, final Map<String, Parameter<?>> parameters, final CancellationToken ct, EffectsWrapper.NativeTaskIDProvider taskId) {
        final int fade = ((NumberParameter) parameters.get("fade")).getValue().intValue();
        final int blur = ((NumberParameter) parameters.get("blur")).getValue().intValue();
        final int amount = ((NumberParameter) parameters.get("amount")).getValue().intValue();
        final int upperIntensity = ((NumberParameter) parameters.get("upperIntensity")).getValue().intValue();
        int blurMin = ((NumberParameter) parameters.get("blur")).getMinValue().intValue();
        // Higher blur gives fewer iterations: with a blur range of 0 to 100 and blur 50, 45 - 2250
        // / 100 in integer math gives 23; blur 100 gives 0, which the next line raises to 1.
        int iterations = (int) (45 - blur * 45 / (((NumberParameter) parameters.get("blur")).getMaxValue().intValue() - blurMin));
        iterations = (iterations <= 0) ? 1 : iterations;

        if (isRenderScriptEnabled(source.getWidth(), source.getHeight())) {
            applyOrtonOnAllocation(source.getAllocation(getRenderScript()), dest.getAllocation(getRenderScript()), iterations, amount, upperIntensity, fade, ct);
            getRsFactory().getRenderScript().c();
        } else {
            EffectsWrapper.orton4buf(source.getByteBuffer(), dest.getByteBuffer(), source.getWidth(), source.getHeight(), source.getWidth(), source.getHeight(), iterations, amount, upperIntensity, fade, true, taskId.start());
        }
    }

    protected void applyOrtonOnAllocation(Allocation in, Allocation out, int iterations, int amount, int upperIntensity, int fade, CancellationToken ct) {
        RSEffectFactory rsFactory = getRsFactory();
        int width = in.a.a;
        int height = in.a.b;

        // A fade of 100 skips all script work and fills out directly from in.
        if (fade == 100) {
            out.a(width, height, in);
        } else {
            // Scratch allocation shaped like out, destroyed at the end of this branch.
            Allocation blur = rsFactory.getAllocationOfType(out);
            rsFactory.mScriptOrton_1forEach_root(in, blur, ct);
            // Kernel size is a percentage of the shorter side, made odd by the OR: 800 pixels at
            // 23 iterations gives 184, then 185.
            rsFactory.multiBoxConvolve(blur, out, (Math.min(width, height) * iterations / 100) |1, 1, ct);
            rsFactory.mScriptOrton_2invoke_set_params_orton_2_foreach(in, out, amount, upperIntensity, fade, blur, ct);
            blur.destroy();
        }
    }

    @Override
    public boolean hasRenderScript() {
        return true;
    }
}
