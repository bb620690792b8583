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
 * Tranquil is a pointillism-style preset. The "Contrast" parameter determines
 * how sensitive the effect is.
 * 
 */
class TranquilEffect extends MipmapEffect {

	TranquilEffect(EffectsContext context) {
		super(context);
	}

	protected TranquilEffect(Parcel in) {
		super(in);
	}

	@Override
	protected void apply(ImageData input, ImageData output, Map<String, Parameter<?>> params,
			CancellationToken cancelToken, EffectsWrapper.NativeTaskIDProvider idProvider) {
		int fade = ((NumberParameter) params.get("fade")).getValue().intValue();
		// The "brightness" value is passed as the median size and "contrast" as the intensity, in
		// the order intensity, then median size.
		int medianSize = ((NumberParameter) params.get("brightness")).getValue()
				.intValue();
		int intensity = ((NumberParameter) params.get("contrast")).getValue().intValue();
		if (isRenderScriptEnabled((int) input.getWidth(),(int) input.getHeight())) {
			applyTranquilOnAllocation(input.getAllocation(getRenderScript()),
					output.getAllocation(getRenderScript()), 
					intensity, medianSize,fade,cancelToken);
			// Runs after the tranquil script, on the RenderScript branch only.
			getRsFactory().getRenderScript().c();
		} else {
			EffectsWrapper.tranquil4buf(input.getByteBuffer(), output.getByteBuffer(),
					input.getWidth(), input.getHeight(), input.getWidth(), input.getHeight(),
					intensity, medianSize, fade, true, idProvider.start());
		}
	}

	/**
	 * Tranquil is a pointillism-style preset. The "Contrast" parameter determines
	 * how sensitive the effect is.
	 * 
	 * @param inAllocation
	 * 					   Allocation as input.
	 * @param outAllocation
	 * 					   Allocation as output.
	 * @param intensity
	 * 					   Contrast value.
	 * @param medianSize
	 * 					   Brightness value.
	 * @param fadeValue
	 * 					   Alpha component of color.
	 * @param cancelationToken
	 * 					   {@link CancellationToken} Relative cancellation token.
	 */
	public void applyTranquilOnAllocation(Allocation inAllocation,
			Allocation outAllocation,int intensity,int medianSize,
			int fadeValue,CancellationToken cancelationToken) {
		int width = inAllocation.a.a;
		int height = inAllocation.a.b;	
		// A fade of 100 copies the input unchanged and skips the script.
		if(fadeValue == 100)
		outAllocation.a(width, height, inAllocation);
		else
			getRsFactory().mScriptTranquilinvoke_set_params_tranquil_foreach(inAllocation, outAllocation,
					intensity, medianSize, fadeValue,cancelationToken);
		}

	@Override
	public boolean hasRenderScript() {
		return true;
	}

}
