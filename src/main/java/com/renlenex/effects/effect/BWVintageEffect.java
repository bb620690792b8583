/*
 * Chains a black-and-white pass and a vintage pass over one image, and writes both into the
 * destination. apply reads five parameters, then takes one of two paths. On the RenderScript path,
 * applyBwOnAllocation fills the destination allocation from the source, and
 * applyVintageOnAllocation then rewrites that same allocation in place. On the native path, bw4buf
 * and vintage4buf follow the same order: source to destination, then destination in place. The
 * second step must come after the first because it reads the first step's output.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;
import android.support.v8.renderscript.Allocation;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.EnumParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class BWVintageEffect extends MipmapEffect {

    BWVintageEffect(EffectsContext context) {
        super(context);
    }

    protected BWVintageEffect(Parcel in) {
        super(in);
    }

    @Override
    protected void apply(ImageData source, ImageData destination,
                         Map<String, Parameter<?>> parameter, CancellationToken cancellationToken, EffectsWrapper.NativeTaskIDProvider taskIdProv) {
        int bwFade = ((NumberParameter) parameter.get("bwFade")).getValue().intValue();
        int bwMode = ((EnumParameter) parameter.get("bwMode")).getIndex();
        // The value stored under "fade" drives the vintage step's own fade check, while "bwFade"
        // belongs only to the black-and-white step.
        int mirrorFu =

                ((NumberParameter) parameter.get("fade")).getValue().intValue();
        // Percent turned into a fraction: an amount of 50 becomes 0.5f.
        float vintageFade = ((NumberParameter) parameter.get("amount")).getValue().floatValue() / 100.0f;
        // Shifted by one, so the first enum entry is passed as mode 1.
        int vintageMode = ((EnumParameter) parameter.get("mode")).getIndex() + 1;
        if (isRenderScriptEnabled(source.getWidth(), source.getHeight())) {
            applyBwOnAllocation(source.getAllocation(getRenderScript()),
                    destination.getAllocation(getRenderScript()),
                    bwMode,
                    bwFade,
                    cancellationToken);
            // Input and output are the same destination allocation, so this reads what the
            // black-and-white step just wrote.
            applyVintageOnAllocation(destination.getAllocation(getRenderScript()),
                    destination.getAllocation(getRenderScript()),
                    vintageFade,
                    vintageMode,
                    mirrorFu,
                    cancellationToken);
            getRsFactory().getRenderScript().c();
        } else {
            // Source width and height fill both size pairs; the destination's own size is never
            // read on this path.
            EffectsWrapper.bw4buf(
                    source.getByteBuffer(),
                    destination.getByteBuffer(),
                    source.getWidth(),
                    source.getHeight(),
                    source.getWidth(),
                    source.getHeight(),
                    bwMode,
                    bwFade,
                    true,
                    taskIdProv.start());
            // Runs in place on the destination buffer. Each native call takes its own task id from
            // taskIdProv.start().
            EffectsWrapper.vintage4buf(
                    destination.getByteBuffer(),
                    destination.getByteBuffer(),
                    source.getWidth(),
                    source.getHeight(),
                    source.getWidth(),
                    source.getHeight(),
                    vintageFade,
                    vintageMode,
                    mirrorFu,
                    true,
                    taskIdProv.start());
        }
    }

    @Override
    public boolean hasRenderScript() {
        return true;
    }

    public void applyBwOnAllocation(Allocation inputAllocation,
                                    Allocation outputAllocation,
                                    int bwMode,
                                    int fade,
                                    CancellationToken cancellationToken) {
        int width = inputAllocation.a.a;
        int height = inputAllocation.a.b;
        // Only a fade of exactly 100 skips the script; any other value, in range or not, is sent
        // to it.
        if (fade == 100) {
            outputAllocation.a(width, height, inputAllocation);
        } else {
            getRsFactory().mScriptBlackandwhiteinvoke_set_params_blackandwhite_foreach(inputAllocation, outputAllocation, bwMode, fade, cancellationToken);
        }
    }

    public void applyVintageOnAllocation(Allocation inputAllocation,
                                         Allocation outputAllocation,
                                         double alpha,
                                         int mode,
                                         int fade,
                                         CancellationToken cancellationToken) {
        int width = inputAllocation.a.a;
        int height = inputAllocation.a.b;
        // The check uses fade, which apply fills from mirrorFu, and not alpha, so an amount of 0
        // still runs the vintage script.
        if (fade == 100) {
            outputAllocation.a(width, height, inputAllocation);
        } else {
            getRsFactory().mScriptVintageinvoke_set_params_vintage_foreach(inputAllocation, outputAllocation, (float) alpha, mode, fade, cancellationToken);
        }
    }
}
