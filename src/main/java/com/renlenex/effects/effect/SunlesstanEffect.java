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

/**
 * Sunless tan reproduces the effects of a tanning ray on a photograph. Note
 * that, unlike traditional tinting effects, this doesn't change the black
 * level - if there's no tan in the original areas, applying sunless tan won't
 * create any. The "Tone" control allows for varying levels of tan.
 * 
 */

class SunlesstanEffect extends MipmapEffect {

	SunlesstanEffect(EffectsContext context) {
		super(context);
	}

	protected SunlesstanEffect(Parcel in) {
		super(in);
	}

	@Override
	protected void apply(ImageData input, ImageData output, Map<String, Parameter<?>> params,
			CancellationToken cancelToken, EffectsWrapper.NativeTaskIDProvider idProvider) {
		int fade = ((NumberParameter) params.get("fade")).getValue().intValue();
		// The enum index is zero-based but the tone passed on is one-based, so the first option
		// becomes 1.
		int tone = ((EnumParameter) params.get("mode")).getIndex() + 1;
		if (isRenderScriptEnabled((int) input.getWidth(),(int) input.getHeight())) {
			applySunlessTanOnAllocation(input.getAllocation(getRenderScript()),
					output.getAllocation(getRenderScript()), tone, fade, cancelToken);
			// Runs after the sunless-tan script is queued, on the RenderScript branch only.
			getRsFactory().getRenderScript().c();
		} else {
			EffectsWrapper.sunlesstan4buf(input.getByteBuffer(), output.getByteBuffer(),
					input.getWidth(), input.getHeight(), input.getWidth(), input.getHeight(),
					tone, fade, true, idProvider.start());
		}
	}

	/**
	 * Sunless tan reproduces the effects of a tanning ray on a photograph. Note
	 * that, unlike traditional tinting effects, this doesn't change the black
	 * level - if there's no tan in the original areas, applying sunless tan won't
	 * create any. The "Tone" control allows for varying levels of tan.
	 * 
	 * @param inAllocation
	 * 					   Allocation as input.
	 * @param outAllocation
	 * 					   Allocation as output.
	 * @param tan
	 * 					   Amount tanned.
	 * @param fadeValue
	 * 					   Alpha component that specify the amount for apply.
	 * @param cancelationToken
	 * 					   {@link CancellationToken} Relative cancellation token.
	 */
	public void applySunlessTanOnAllocation(Allocation inAllocation,
			Allocation outAllocation,int tan
			, int fadeValue,CancellationToken cancelationToken) {
		int width = inAllocation.a.a;
		int height = inAllocation.a.b;
		// A fade of 100 copies the input unchanged and calls no script.
		if(fadeValue == 100)
			 outAllocation.a(width, height, inAllocation);
		else
			getRsFactory().mScriptSunlesstaninvoke_set_params_sunlesstan_foreach(inAllocation, outAllocation,
					tan, fadeValue,cancelationToken);
	}
		
	@Override
	public boolean hasRenderScript() {
		return true;
	}

}
