/*
 * Applies a swirl by reading the center x and y, the radius and the rotation from the parameter
 * map and passing them, with the input and output byte buffers, to one native call;
 * hasRenderScript reports false, so there is no RenderScript path.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

/**
 * Swirl lets the user put a spiral centered at a specified location on the
 * image. Rotation is in degrees and rotation = 0 means no effect.
 * 
 */

class SwirledEffect extends MipmapEffect {

	SwirledEffect(EffectsContext context) {
		super(context);
	}

	protected SwirledEffect(Parcel in) {
		super(in);
	}

	@Override
	protected void apply(ImageData input, ImageData output, Map<String, Parameter<?>> params,
			CancellationToken cancelToken, EffectsWrapper.NativeTaskIDProvider idProvider) {
		// Center and radius are truncated to whole numbers; each key must be present and hold a
		// NumberParameter, or the cast or getValue call throws.
		int centerX = ((NumberParameter) params.get("x")).getValue().intValue();
		int centerY = ((NumberParameter) params.get("y")).getValue().intValue();
		int radius = ((NumberParameter) params.get("radius")).getValue().intValue();
		// Rotation is taken in whole degrees (intValue drops fractions) and converted to radians,
		// e.g. 90 becomes 90 / 180 * pi, about 1.571.
		float angle = (float) ((((NumberParameter) params.get("rotation")).getValue()
				.intValue() / 180.0f) * Math.PI);
		EffectsWrapper.swirled4buf(input.getByteBuffer(), output.getByteBuffer(),
				input.getWidth(), input.getHeight(), input.getWidth(), input.getHeight(),
				centerX, centerY, radius, angle, true, idProvider.start());
	}

	@Override
	public boolean hasRenderScript() {
		return false;
	}

}
