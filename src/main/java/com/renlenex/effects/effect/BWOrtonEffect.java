/*
 * Runs a black-and-white stage from source into destination, then the orton stage in place on
 * destination. It uses RenderScript when isRenderScriptEnabled allows it, and the native bw4buf
 * and orton4buf routines otherwise. Before either branch, the blur slider is rescaled to a grade
 * out of 45 relative to its range, with a minimum of 1. In the RenderScript branch, the orton
 * stage consists of two kernels and a box blur built around a temporary allocation.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;
import android.support.v8.renderscript.Allocation;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.EffectsWrapper.NativeTaskIDProvider;
import com.renlenex.effects.RSEffectFactory;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.EnumParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class BWOrtonEffect extends MipmapEffect {

	BWOrtonEffect(EffectsContext effectsContext) {
		super(effectsContext);
	}

	protected BWOrtonEffect(Parcel in) {
		super(in);
	}

	@Override
	protected void apply(ImageData source, ImageData destination,
			Map<String, Parameter<?>> params, CancellationToken cancellationToken,
			NativeTaskIDProvider nativeTaskIDProvider) {

		final int bwFade = ((NumberParameter) params.get("bwFade")).getValue().intValue();
		final int bwMode = ((EnumParameter) params.get("bwMode")).getIndex();

		final int fade = ((NumberParameter) params.get("fade")).getValue().intValue();
		final int blur = ((NumberParameter) params.get("blur")).getValue().intValue();
		final int amount = ((NumberParameter) params.get("amount")).getValue().intValue();
		final int upperIntensity = ((NumberParameter) params.get("upperIntensity")).getValue().intValue();

		final int minBlur = ((NumberParameter) params.get("blur")).getMinValue().intValue();
		final int maxBlur = ((NumberParameter) params.get("blur")).getMaxValue().intValue();
		// The division is integer arithmetic. For example, blur 30 on a 0–100 range gives
		// 30*45/100 = 1350/100 = 13, and only then is it widened to 13.0. The blur range needs max
		// greater than min, because equal bounds throw an ArithmeticException.
		final float blurGrade = ((blur * 45)/(maxBlur - minBlur));
		// A grade of 0 or less is raised to 1. For example, blur 1 on a 0–100 range gives 45/100 =
		// 0, which becomes 1.
		final int fixedBlur = blurGrade > 0 ? (int)blurGrade : 1;

		if (isRenderScriptEnabled(source.getWidth(), source.getHeight())) {
			applyBwOnAllocation(source.getAllocation(getRenderScript()),
					destination.getAllocation(getRenderScript()), bwMode, bwFade, cancellationToken);
			applyOrtonOnAllocation(destination.getAllocation(getRenderScript()),
					destination.getAllocation(getRenderScript()), fixedBlur, amount, 
					upperIntensity, fade, cancellationToken);
			getRsFactory().getRenderScript().c();
		} else {
			EffectsWrapper.bw4buf(source.getByteBuffer(), destination.getByteBuffer(),
					source.getWidth(), source.getHeight(), source.getWidth(), source.getHeight(),
					bwMode, bwFade, true, nativeTaskIDProvider.start());
			EffectsWrapper.orton4buf(destination.getByteBuffer(), destination.getByteBuffer(),
					source.getWidth(), source.getHeight(), source.getWidth(), source.getHeight(), 
					fixedBlur, amount, upperIntensity, fade, true, nativeTaskIDProvider.start());
		}
	}

	public void applyBwOnAllocation(Allocation aIn, Allocation aOut,
										int bwMode,	int bwFade, CancellationToken cancellationToken) {
		final int w = aIn.a.a;
		final int h = aIn.a.b;
		if (bwFade == 100) {

			aOut.a(w, h, aIn);
		} else {
			getRsFactory().mScriptBlackandwhiteinvoke_set_params_blackandwhite_foreach(aIn, aOut, bwMode, bwFade, cancellationToken);
		}

	}

	protected void applyOrtonOnAllocation(Allocation inAllocation, Allocation outAlloc,
			int blur, int amount, int upperIntensity, int fade, CancellationToken cancellationToken) {
		RSEffectFactory rsFactory = getRsFactory();
		final int w = inAllocation.a.a;
		final int h = inAllocation.a.b;
		// When fade is exactly 100, all three steps are skipped and only outAlloc.a is called with
		// the size and the input.
		if (fade == 100) {

			outAlloc.a(w, h, inAllocation);
		} else {
			// ortAll has the output's type and holds the first kernel's result. That result is
			// box-blurred into outAlloc, and the final kernel reads it again.
			final Allocation ortAll = rsFactory.getAllocationOfType(outAlloc);
			rsFactory.mScriptOrton_1forEach_root(inAllocation, ortAll, cancellationToken);
			// The grade becomes a percentage of the shorter side. For example, grade 13 on a
			// 1000x800 image gives 800*13/100 = 104, and 104 | 1 = 105 is the kernel size passed
			// on.
			blur = Math.min(w, h) * blur / 100;
			// kernel size forced to be odd
			rsFactory.multiBoxConvolve(ortAll, outAlloc, blur | 1, 1, cancellationToken);
			// Runs last so it sees the blurred outAlloc together with ortAll. ortAll is destroyed
			// only after this call.
			rsFactory.mScriptOrton_2invoke_set_params_orton_2_foreach(inAllocation, outAlloc,
					amount, upperIntensity, fade, ortAll, cancellationToken);

			ortAll.destroy();
		}

	}

	/**
	 * Returns true because apply has a RenderScript branch, which is used when
	 * isRenderScriptEnabled accepts the image size.
	 */
	@Override
	public boolean hasRenderScript() {
		return true;
	}
}
