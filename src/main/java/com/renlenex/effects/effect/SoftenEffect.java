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

/**
 * Soften reduces noise by computing a local average of color values, and
 * replacing the original value with that average.
 */

class SoftenEffect extends MipmapEffect {

	SoftenEffect(EffectsContext context) {
		super(context);
	}

	protected SoftenEffect(Parcel in) {
		super(in);
	}

	@Override
	protected void apply(ImageData input, ImageData output, Map<String, Parameter<?>> params,
			CancellationToken cancelToken, EffectsWrapper.NativeTaskIDProvider idProvider) {
		int type = ((NumberParameter) params.get("blur")).getValue().intValue();
		int threshold = ((NumberParameter) params.get("fade")).getValue().intValue();
		if (isRenderScriptEnabled((int) input.getWidth(),(int) input.getHeight())) {
			applySoftenOnAllocation(input.getAllocation(getRenderScript()),
					output.getAllocation(getRenderScript()), type, threshold, cancelToken);
			// Runs only on the RenderScript branch, after the soften scripts have been queued.
			getRsFactory().getRenderScript().c();
		} else {
			EffectsWrapper.soften4buf(input.getByteBuffer(), output.getByteBuffer(),
					input.getWidth(), input.getHeight(), input.getWidth(), input.getHeight(),
					type, threshold, true, idProvider.start());
		}
	}

	/**
	 * Soften reduces noise by computing a local average of color values, and
	 * replacing the original value with that average.
	 * 
	 * @param inAllocation
	 * 					   Allocation as input.
	 * @param outAllocation
	 * 					   Allocation as output.
	 * @param effectType
	 * 					   Blur amount.
	 * @param threshold
	 * 					   Fade amount; 100 copies the input unchanged.
	 * @param cancelationToken
	 * 					   {@link CancellationToken} Relative cancellation token.
	 */
	public void applySoftenOnAllocation(Allocation inAllocation,
			Allocation outAllocation, int effectType, int threshold,CancellationToken cancelationToken) {
		RSEffectFactory rsEffectFactory = getRsFactory();
		int width = inAllocation.a.a;
		int height = inAllocation.a.b;
		
		// A fade of 100 copies the input unchanged and allocates nothing.
		if(threshold == 100)
			outAllocation.a(width, height, inAllocation);
		else{
			// The radius scales with image width: a width of 1000 and a blur of 50 give
			// 1000*50*16/10000 = 80, made odd as 81. A width of 0 or a blur of 0 gives 0|1 = 1.
			int radius = ((width * effectType * 16) / 10000) | 1;
			Allocation blurredAllocation = rsEffectFactory.getAllocationOfType(
					outAllocation);
			rsEffectFactory.multiBoxConvolve(inAllocation, blurredAllocation, 
					radius, 2, cancelationToken);
			rsEffectFactory.mScriptSofteninvoke_set_params_soften_foreach(inAllocation, 
					outAllocation, threshold, blurredAllocation,cancelationToken);
			// The blurred buffer is created on each call, so it must be freed on every path that
			// allocates it.
			blurredAllocation.destroy();
		}
	}

	@Override
	public boolean hasRenderScript() {
		return true;
	}
}
