package com.renlenex.effects.effect;

import android.os.Parcel;
import android.support.v8.renderscript.Allocation;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

/**
 * Tints and temperature preset. Combines color tints with warm/cold
 * temperature shifts.
 * 
 */

class TintsAndTemperature extends MipmapEffect {

	TintsAndTemperature(EffectsContext context) {
		super(context);
	}

	protected TintsAndTemperature(Parcel in) {
		super(in);
	}

	@Override
	protected void apply(ImageData input, ImageData output, Map<String, Parameter<?>> params,
			CancellationToken cancelToken, EffectsWrapper.NativeTaskIDProvider idProvider) {
		int fade = ((NumberParameter) params.get("fade")).getValue().intValue();
		// Both sliders are divided by 100, so 50 reaches the scripts as 0.5.
		float tint = ((NumberParameter) params.get("tint")).getValue().floatValue()
				/ 100.0f;
		float temperature = ((NumberParameter) params.get("temperature")).getValue()
				.floatValue()
				/ 100.0f;
		if (isRenderScriptEnabled((int) input.getWidth(),(int) input.getHeight())) {
			applyTintAndTemperatureOnAllocation(input.getAllocation(getRenderScript()),
					output.getAllocation(getRenderScript()), tint, temperature, fade, cancelToken);
			// Runs after the tint script, on the RenderScript branch only.
			getRsFactory().getRenderScript().c();
		} else {
			EffectsWrapper.tintandtemperature4buf(input.getByteBuffer(), output.getByteBuffer(),
					input.getWidth(), input.getHeight(), input.getWidth(), input.getHeight(), tint,
					temperature, fade, true, idProvider.start());
		}
	}

	/**
	 * Tints and temperature preset. Combines color tints with warm/cold
	 * temperature shifts.
	 * 
	 * @param inAllocation
	 * 					   Allocation as input.
	 * @param outAllocation
	 * 					   Allocation as output.
	 * @param tint
	 * 					   Influence of the tint color.
	 * @param temperature
	 * 					   Adjustments for warm/cold.
	 * @param fadeValue
	 * 					   Amount for apply.
	 * @param cancelationToken
	 * 					   {@link CancellationToken} Relative cancellation token.
	 */
	public void applyTintAndTemperatureOnAllocation(Allocation inAllocation,
			Allocation outAllocation, float tint, float temperature,
			int fadeValue,CancellationToken cancelationToken) {
		int width = inAllocation.a.a;
		int height = inAllocation.a.b;	
		// A fade of 100 copies the input unchanged and runs no script.
		if(fadeValue == 100)
		outAllocation.a(width, height, inAllocation);
		else
			getRsFactory().mScriptTintAndTemperatureinvoke_set_params_tint_and_temperature_foreach(inAllocation,
					outAllocation, tint, temperature, fadeValue,cancelationToken);
		}

	@Override
	public boolean hasRenderScript() {
		return true;
	}

}
