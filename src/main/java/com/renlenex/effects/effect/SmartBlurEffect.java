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
 * Smartblur is an effect that blurs an image but retains details. For areas
 * where gradients are used, you get smooth very slight blur, but for areas
 * where there's lots of sharp detail, you get a grainy result. The "hardness"
 * parameter determines how sensitive the effect is to changes between neighbor
 * pixels.
 * 
 */

class SmartBlurEffect extends MipmapEffect {

	SmartBlurEffect(EffectsContext context) {
		super(context);
	}

	protected SmartBlurEffect(Parcel in) {
		super(in);
	}

	@Override
	protected void apply(ImageData input, ImageData output, Map<String, Parameter<?>> params,
			CancellationToken cancelToken, EffectsWrapper.NativeTaskIDProvider idProvider) {
		int fade = ((NumberParameter) params.get("fade")).getValue().intValue();
		int radius = ((NumberParameter) params.get("maxBlur")).getValue()
				.intValue();
		// The slider is inverted here, so a hardness of 100 reaches the blur as 0 and a hardness
		// of 0 as 100.
		int hardness = 100 - ((NumberParameter) params.get("hardness")).getValue()
				.intValue();
		// Both branches write the full-size result into output; the native path passes the input
		// size twice as both source and destination dimensions.
		if (isRenderScriptEnabled((int) input.getWidth(),(int) input.getHeight())) {
			applySmartBlurOnAllocation(input.getAllocation(getRenderScript()),
					output.getAllocation(getRenderScript()), radius,
					hardness, fade,cancelToken);
			// Called only after the RenderScript work is queued, so the next effect starts from
			// the state this call leaves.
			getRsFactory().getRenderScript().c();
		} else {
			EffectsWrapper.smartblur4buf(input.getByteBuffer(), output.getByteBuffer(),
					input.getWidth(), input.getHeight(), input.getWidth(),
					input.getHeight(), radius, hardness, fade, true,
					idProvider.start());
		}
	}
	
	/**
	 * Smartblur is an effect that blurs an image but retains details. For areas
	 * where gradients are used, you get smooth very slight blur, but for areas
	 * where there's lots of sharp detail, you get a grainy result. The "hardness"
	 * parameter determines how sensitive the effect is to changes between neighbor
	 * pixels.
	 * 
	 * @param inAllocation
	 * 					   Allocation as input.
	 * @param outAllocation
	 * 					   Allocation as output.
	 * @param smartBlurFadeVal
	 * 					   Maximum blur radius.
	 * @param intensityRange
	 * 					   Composite range of red, green and blue component.
	 * @param fadeValue
	 * 					   Alpha component will specify the amount that should be apply.
	 * @param cancelationToken
	 * 					   {@link CancellationToken} Relative cancellation token.
	 */
	public void applySmartBlurOnAllocation(Allocation inAllocation,
			Allocation outAllocation, int smartBlurFadeVal,
			int intensityRange, int fadeValue,CancellationToken cancelationToken) {
		RSEffectFactory rsEffectFactory = getRsFactory();
		int width = inAllocation.a.a;
		int height = inAllocation.a.b;
		
		// A fade of 100 copies the input straight through and skips every allocation and script
		// below.
		if(fadeValue == 100)
			outAllocation.a(width, height, inAllocation);
		else {
			Allocation blurredAllocation = rsEffectFactory.getAllocationOfType(
					outAllocation);
			// OR with 1 forces an odd kernel width, so 4 becomes 5 and 5 stays 5, and the box
			// stays centred on the pixel.
			rsEffectFactory.multiBoxConvolve(inAllocation, blurredAllocation, 
					smartBlurFadeVal | 1, 2, cancelationToken);
			Allocation smartBlurAllocation = rsEffectFactory.getAllocationElementU8(width, 
					height);
			// The gray copy must exist before the smart-blur pass, which reads it together with
			// the blurred image.
			rsEffectFactory.mScriptUtilsConvertToGrayforEach_root(inAllocation,
					smartBlurAllocation,cancelationToken);
			rsEffectFactory.mScriptSmartblureinvoke_set_params_smartblur_foreach(inAllocation, 
					outAllocation, intensityRange, fadeValue, blurredAllocation,smartBlurAllocation,
					cancelationToken);
			// Both temporary allocations are created on each call and freed here; an early return
			// above this point would leak them.
			blurredAllocation.destroy();
			smartBlurAllocation.destroy();
		}
	}
			
	@Override
	public boolean hasRenderScript() {
		return true;
	}

}
