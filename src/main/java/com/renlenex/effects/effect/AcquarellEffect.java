/*
 * Applies the acquarello filter using the fade, lines, brightness and contrast values from the
 * parameter map. apply chooses one of two paths. When isRenderScriptEnabled accepts the source
 * size, it runs RenderScript kernels on allocations of the source and destination. Otherwise it
 * passes the byte buffers to the native acquarello4buf routine. The RenderScript path first splits
 * the input into separate Y, Cr and Cb planes, feeds those planes to the acquarello kernel, and
 * then destroys them.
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
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class AcquarellEffect extends MipmapEffect {

	AcquarellEffect(EffectsContext effectsContext) {
		super(effectsContext);
	}

	protected AcquarellEffect(Parcel in) {
		super(in);
	}

	@Override
	protected void apply(ImageData source, ImageData destination,
			Map<String, Parameter<?>> params, CancellationToken cancellationToken,
			NativeTaskIDProvider nativeTaskIDProvider) {

		// Each parameter is cast without a check. A missing key or a parameter that is not a
		// NumberParameter therefore fails here, before any pixel work starts.
		final int fade = ((NumberParameter) params.get("fade")).getValue().intValue();

		final int lines = ((NumberParameter) params.get("lines")).getValue().intValue();
		final int brightness = ((NumberParameter) params.get("brightness")).getValue().intValue();
		final int contrast = ((NumberParameter) params.get("contrast")).getValue().intValue();

		if (isRenderScriptEnabled(source.getWidth(), source.getHeight())) {

			applyAcquarelloOnAllocation(source.getAllocation(getRenderScript()),
					destination.getAllocation(getRenderScript()), lines, brightness, contrast, fade,
					cancellationToken);
			getRsFactory().getRenderScript().c();
		} else {
			// The native routine gets the source width and height twice, the true flag, and a
			// fresh task id from nativeTaskIDProvider.start().
			EffectsWrapper.acquarello4buf(source.getByteBuffer(), destination.getByteBuffer(),
					source.getWidth(), source.getHeight(), source.getWidth(), source.getHeight(),
					lines, brightness, contrast, fade, true, nativeTaskIDProvider.start());
		}
	}

	private void applyAcquarelloOnAllocation(Allocation ain, Allocation aout, int lines, int brightness, int contrast,
			int fade, CancellationToken cancellationToken) {
		final RSEffectFactory rsFactory = getRsFactory();
		final int w = ain.a.a;
		final int h = ain.a.b;
		// When fade is exactly 100, both kernels are skipped and only aout.a is called with the
		// size and the input. Any other value runs the full pipeline.
		if (fade == 100) {

			aout.a(w, h, ain);
		} else {
			// The three planes share YAlloc's type, so they match the input size. The conversion
			// must fill them before the acquarello kernel reads them, and they are destroyed as
			// soon as that kernel returns.
			final Allocation YAlloc = rsFactory.getAllocationElementU8(w, h);
			final Allocation CrAlloc = rsFactory.getAllocationOfType(YAlloc);
			final Allocation CbAlloc = rsFactory.getAllocationOfType(YAlloc);
			rsFactory.mScriptUtilsRGBToPlanarYCrCbinvoke_set_params_utils_rgb_to_planar_ycc_foreach(ain, YAlloc, CrAlloc,
					CbAlloc, cancellationToken);
			rsFactory.mScriptAcquarelloinvoke_set_params_acquarello_foreach(ain, aout,
					lines, brightness, contrast, fade, YAlloc, CrAlloc, CbAlloc, cancellationToken);
			YAlloc.destroy();
			CrAlloc.destroy();
			CbAlloc.destroy();
		}

	}

	/**
	 * Returns true because apply has a RenderScript branch. Whether that branch runs is still
	 * decided per image by isRenderScriptEnabled.
	 */
	@Override
	public boolean hasRenderScript() {
		return true;
	}
}
