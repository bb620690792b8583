/*
 * Applies a photo-filter look set by the "fade" value, on RenderScript when isRenderScriptEnabled
 * allows the image size and through EffectsWrapper.effect404buf otherwise. Below fade 100 the
 * RenderScript route has three passes. A fixed 3x3 color matrix maps input to output, saturation
 * is scaled by 1.05 in place, and a final script takes the original input, the processed output,
 * the level and the image size. No temporary allocation is needed.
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

class Effect40 extends MipmapEffect {


	/**
	 * createEffect finds this constructor reflectively by its single EffectsContext parameter. Any
	 * change to it turns creation into a reported error and a null effect.
	 */
	Effect40(final EffectsContext effectsContext) {
		super(effectsContext);
	}

	protected Effect40(final Parcel in) {
		super(in);
	}

	@Override
	protected void apply(final ImageData inputBuffer, final ImageData outputBuffer,
	                     final Map<String, Parameter<?>> parameters,
	                     final CancellationToken cancellationTokenSource,
	                     final EffectsWrapper.NativeTaskIDProvider taskIDProvider) {
		// The "fade" entry must exist and be a NumberParameter, or apply throws before choosing a
		// path. The value is truncated, for example 70.2 to 70.
		final int level = ((NumberParameter) parameters.get("fade")).getValue().intValue();
		if (isRenderScriptEnabled(inputBuffer.getWidth(), inputBuffer.getHeight())) {
			final Allocation inAllocation = inputBuffer.getAllocation(getRenderScript());
			final Allocation outAllocation = outputBuffer.getAllocation(getRenderScript());
			applyEffect40OnAllocation(inAllocation, outAllocation, level, cancellationTokenSource);
			getRsFactory().getRenderScript().c();
		} else {
			// Both size pairs come from the input, so the output buffer must already have the same
			// dimensions. A task id is obtained from taskIDProvider.start() on each native run.
			EffectsWrapper.effect404buf(inputBuffer.getByteBuffer(), outputBuffer.getByteBuffer(),
					inputBuffer.getWidth(), inputBuffer.getHeight(), inputBuffer.getWidth(),
					inputBuffer.getHeight(), level, true, taskIDProvider.start());
		}
	}

	private void applyEffect40OnAllocation(final Allocation inAllocation,
	                                        final Allocation outAllocation,
	                                        int level,
	                                        final CancellationToken cancellationTokenSource) {
		final RSEffectFactory rsFactory = getRsFactory();

		final int w = inAllocation.a.a;
		final int h = inAllocation.a.b;

		// Only exactly 100 takes this branch and passes the input with w and h to outAllocation.a.
		// Every other value runs all three passes.
		if (level == 100) {
			outAllocation.a(w, h, inAllocation);
		} else {
			// 3x3 color matrix, row by row
			rsFactory.mScriptUtilsPSTPhotoFilterinvoke_set_params_utils_pst_photo_filter_foreach(inAllocation, outAllocation,
					0.8594344f, 0.076001555f, 0.086131945f,
					-0.031341106f, 0.948999f, -0.020672958f,
					-0.010291035f, -0.033200335f, 0.9027592f,
					cancellationTokenSource);

			// This pass has no separate destination, so it rewrites outAllocation in place after
			// the matrix pass and before the final step reads it.
			rsFactory.mScriptUtilsCorrectSaturationinvoke_set_params_utils_correct_saturation_foreach(outAllocation, 1.05f,
					cancellationTokenSource);

			// This is the only pass that receives the level and the width and height, alongside
			// the untouched input.
			rsFactory.mScriptEffect40invoke_set_params_effect_40_foreach(inAllocation, outAllocation, level, w, h, cancellationTokenSource);
		}
	}

	@Override
	public boolean hasRenderScript() {
		return true;
	}
}
