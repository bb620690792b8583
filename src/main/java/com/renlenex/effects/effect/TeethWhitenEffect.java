/*
 * Whitens teeth by reading the fade parameter and handing it, with the input and output byte
 * buffers and the image size, to a single native call; hasRenderScript returns false, so no
 * RenderScript variant exists.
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
 * Teeth whitening - sets the color of teeth to white.
 * 
 */

class TeethWhitenEffect extends MipmapEffect {

	TeethWhitenEffect(EffectsContext context) {
		super(context);
	}

	protected TeethWhitenEffect(Parcel in) {
		super(in);
	}

	@Override
	protected void apply(ImageData input, ImageData output, Map<String, Parameter<?>> params,
			CancellationToken cancelToken, EffectsWrapper.NativeTaskIDProvider idProvider) {
		// Fade is truncated to an int; a missing "fade" entry makes this line throw a
		// NullPointerException.
		int fade = ((NumberParameter) params.get("fade")).getValue().intValue();
		EffectsWrapper.teethwhiten(input.getByteBuffer(), output.getByteBuffer(), input.getWidth(),
				input.getHeight(), fade, true, idProvider.start());
	}

	@Override
	public boolean hasRenderScript() {
		return false;
	}

}
