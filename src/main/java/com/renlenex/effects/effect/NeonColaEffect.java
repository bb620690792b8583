/*
 * Produces a neon-style effect from four parameters: fade, lines, brightness and contrast. With
 * RenderScript enabled for the image size, it first reduces the input to a single-channel 8-bit
 * grayscale allocation. It then runs the neoncola kernel, which reads both the colour input and
 * that grayscale copy to fill the output. Otherwise the native neoncola4buf routine receives the
 * same four values.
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

class NeonColaEffect extends MipmapEffect {

    NeonColaEffect(EffectsContext context) {
        super(context);
    }

    protected NeonColaEffect(Parcel in) {
        super(in);
    }

    @Override
    public boolean hasRenderScript() {
        return true;
    }

    @Override
    protected void apply(ImageData data, ImageData result, Map<String, Parameter<?>> appliedKeys, CancellationToken cancellationToken, EffectsWrapper.NativeTaskIDProvider nativeProvider) {
        final int neonColaFade = ((NumberParameter) appliedKeys.get("fade")).getValue().intValue();
        final int neonColaLines = ((NumberParameter) appliedKeys.get("lines")).getValue().intValue();
        final int neonColaBrightness = ((NumberParameter) appliedKeys.get("brightness")).getValue().intValue();
        final int neonColaContrast = ((NumberParameter) appliedKeys.get("contrast")).getValue().intValue();

        if (isRenderScriptEnabled(data.getWidth(), data.getHeight())) {
            applyNeonColaOnAllocation(data.getAllocation(getRenderScript()), result.getAllocation(getRenderScript()), neonColaLines, neonColaBrightness, neonColaContrast, neonColaFade, cancellationToken);
            getRsFactory().getRenderScript().c();
        } else {
            EffectsWrapper.neoncola4buf(data.getByteBuffer(), result.getByteBuffer(),
                    data.getWidth(), data.getHeight(), data.getWidth(), data.getHeight(),
                    neonColaLines, neonColaBrightness, neonColaContrast, neonColaFade, true, nativeProvider.start());
        }
    }

    /**
     * Parameter order here is lines, brightness, contrast, fade, matching the native call; apply
     * reads fade first but passes it last.
     */
    public void applyNeonColaOnAllocation(Allocation inputAllocation, Allocation outputAllocation, int neonColaLines, int neonColaBrightness, int neonColaContrast, int neonColaFade, CancellationToken cancellationToken) {
        RSEffectFactory rsEffectFactory = getRsFactory();

        int width = inputAllocation.a.a;
        int height = inputAllocation.a.b;

        // Fade 100 skips both scripts and returns early.
        if (neonColaFade == 100) {
            outputAllocation.a(width, height, inputAllocation);
            return;
        }

        //Building grayscale image for Neon Effect
        Allocation normalImageAllocationNeonEcepul = rsEffectFactory.getAllocationElementU8(width, height);
        rsEffectFactory.mScriptUtilsConvertToGrayforEach_root(inputAllocation, normalImageAllocationNeonEcepul, cancellationToken);

        //Apply Neon Effect

        rsEffectFactory.mScriptNeoncolainvoke_set_params_neoncola_foreach(inputAllocation, outputAllocation, neonColaLines, neonColaBrightness, neonColaContrast, neonColaFade,
                normalImageAllocationNeonEcepul, cancellationToken);
        normalImageAllocationNeonEcepul.destroy();
    }
}
