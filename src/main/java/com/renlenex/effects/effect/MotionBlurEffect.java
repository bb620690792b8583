/*
 * Applies a motion blur with optional colorizing, reading fade, distance, angle, noise, a colorize
 * flag, and hue, saturation and value. When isRenderScriptEnabled allows, a two-stage RenderScript
 * pass runs. The first stage runs only when colorizing and writes a tinted copy into a temporary
 * allocation. The second blurs from that copy, or from the input itself, into the output.
 * Otherwise the native motionblur4buf routine does the whole job.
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

class MotionBlurEffect extends MipmapEffect {

    MotionBlurEffect(EffectsContext context) {
        super(context);
    }

    protected MotionBlurEffect(Parcel in) {
        super(in);
    }

    @Override
    public boolean hasRenderScript() {
        return true;
    }

    @Override
    protected void apply(ImageData data, ImageData result, Map<String, Parameter<?>> appliedKeys, CancellationToken cancellationToken, EffectsWrapper.NativeTaskIDProvider nativeProvider) {
        final int mb_fade = ((NumberParameter) appliedKeys.get("fade")).getValue().intValue();
        final int mb_distance = ((NumberParameter) appliedKeys.get("distance")).getValue().intValue();
        final int mb_angle = ((NumberParameter) appliedKeys.get("angle")).getValue().intValue();
        final int mb_noise = ((NumberParameter) appliedKeys.get("noise")).getValue().intValue();
        // Colorize is stored as a number parameter and read through getBooleanValue.
        final boolean mb_colorize = ((NumberParameter) appliedKeys.get("colorize")).getBooleanValue();

        final int mb_hue = ((NumberParameter) appliedKeys.get("hue")).getValue().intValue();
        final int mb_saturation = ((NumberParameter) appliedKeys.get("saturation")).getValue().intValue();
        final int mb_value = ((NumberParameter) appliedKeys.get("value")).getValue().intValue();

        if (isRenderScriptEnabled(data.getWidth(), data.getHeight())) {
            // This call takes value before saturation, while the native call below takes
            // saturation before value; keep each order when adding or changing arguments.
            applyMotionBlurOnAllocation(data.getAllocation(getRenderScript()), result.getAllocation(getRenderScript()),
                    mb_distance, mb_angle, mb_colorize, mb_hue, mb_value, mb_saturation, mb_noise, mb_fade, cancellationToken);
            getRsFactory().getRenderScript().c();
        } else {
            EffectsWrapper.motionblur4buf(data.getByteBuffer(), result.getByteBuffer(),
                    data.getWidth(), data.getHeight(), data.getWidth(), data.getHeight(),
                    mb_distance, mb_angle, mb_colorize, mb_hue,
                    mb_saturation, mb_value, mb_noise, mb_fade, true, nativeProvider.start());
        }
    }

    /**
     * Fade 100 returns without running any script; other fade values are handled inside the second
     * script, which receives the fade value.
     */
    public void applyMotionBlurOnAllocation(Allocation inputAllocation, Allocation outputAllocation, int mb_distance, int mb_angle, boolean mb_colorize, int mb_hue, int mb_value, int mb_saturation, int mb_noise, int mb_fade, CancellationToken cancellationToken) {
        RSEffectFactory rsEffectFactory = getRsFactory();

        int width = inputAllocation.a.a;
        int height = inputAllocation.a.b;

        //Apply motion blur
        if (mb_fade == 100) {
            outputAllocation.a(width, height, inputAllocation);
        } else if (mb_colorize) {
            // The temporary allocation has the same type as the output and lives only for the two
            // script calls.
            Allocation effectAllocation = rsEffectFactory.getAllocationOfType(outputAllocation);
            // Must run before the second stage, which reads effectAllocation as its blur source.
            rsEffectFactory.mScriptMotionblur_1invoke_set_params_motionblur_1_foreach(inputAllocation, mb_hue, mb_value, mb_saturation, effectAllocation, cancellationToken);
            rsEffectFactory.mScriptMotionblur_2invoke_set_params_motionblur_2_foreach(inputAllocation, outputAllocation, mb_distance, mb_angle, mb_noise, mb_fade, effectAllocation, cancellationToken);
            effectAllocation.destroy();
        } else {
            // Without colorizing, the input allocation serves both as input and as blur source, so
            // no temporary is created.
            rsEffectFactory.mScriptMotionblur_2invoke_set_params_motionblur_2_foreach(inputAllocation, outputAllocation, mb_distance, mb_angle, mb_noise, mb_fade, inputAllocation, cancellationToken);
        }
    }
}
