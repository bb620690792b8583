/*
 * Runs the native hdr4buf routine from source into destination, then runs saturate4buf in place on
 * destination with a final argument of 0. There is no RenderScript branch, and hasRenderScript
 * reports false accordingly.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.EffectsWrapper.NativeTaskIDProvider;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.EnumParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class BWHDREffect extends MipmapEffect {

	BWHDREffect(EffectsContext effectsContext) {
		super(effectsContext);
	}
	
	protected BWHDREffect(Parcel in) {
		super(in);
	}

	
	@Override
	protected void apply(ImageData source, ImageData destination,
			Map<String, Parameter<?>> params, CancellationToken cancellationToken,
			NativeTaskIDProvider nativeTaskIDProvider) {
		
		final int fade = ((NumberParameter) params.get("fade")).getValue().intValue();
		final int blur = ((NumberParameter) params.get("blur")).getValue().intValue();
		// unsharp and saturation are divided by 100, so 75 becomes 0.75. blur and fade stay
		// integers.
		final float unsharp = ((NumberParameter) params.get("unsharp")).getValue().floatValue() / 100f;
		final float saturation = ((NumberParameter) params.get("saturation")).getValue().floatValue() / 100f;
		// strength is the enum index plus one, so the first mode gives 1 instead of 0.
		final int strength = ((EnumParameter) params.get("mode")).getIndex() + 1;		
		
		EffectsWrapper.hdr4buf(source.getByteBuffer(), destination.getByteBuffer(), source.getWidth(), source.getHeight(),
				source.getWidth(), source.getHeight(), blur, unsharp, saturation, strength, fade, true, nativeTaskIDProvider.start());
		// Runs after hdr4buf on the same destination buffer and passes no task id or true flag.
		EffectsWrapper.saturate4buf(destination.getByteBuffer(), destination.getByteBuffer(), source.getWidth(), source.getHeight(),
				source.getWidth(), source.getHeight(), 0);
        
	}
	
	
	@Override
	public boolean hasRenderScript() {
		return false;
	}


}
