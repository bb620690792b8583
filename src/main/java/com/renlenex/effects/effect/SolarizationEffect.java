package com.renlenex.effects.effect;

import android.os.Parcel;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

/**
 * Solarization in photography is a phenomenon in which a photographic image
 * or part of an image is reversed in tone: either light areas appear dark, or
 * dark areas appear light. In black-and-white photography, the effect can be
 * produced by allowing an exposed piece of film to be fogged with light
 * during development.
 * 
 */
class SolarizationEffect extends MipmapEffect {

	SolarizationEffect(EffectsContext context) {
		super(context);
	}

	protected SolarizationEffect(Parcel in) {
		super(in);
	}

	@Override
	protected void apply(ImageData input, ImageData output, Map<String, Parameter<?>> params,
			CancellationToken cancelToken, EffectsWrapper.NativeTaskIDProvider idProvider) {
		// The native filter writes colour only, so alpha is set afterwards in a separate pass.
		EffectsWrapper.solarizationFilter(input.getByteBuffer(), output.getByteBuffer(),
				input.getWidth(), input.getHeight());
		// rewind the output and make every pixel fully opaque
		output.getByteBuffer().position(0);
		// Processes width*height pixels and sets each alpha byte to 255.
		EffectsWrapper.changeAlpha(output.getByteBuffer(), input.getWidth() * input.getHeight(),
				255);
	}

	@Override
	public boolean hasRenderScript() {
		return false;
	}
}
