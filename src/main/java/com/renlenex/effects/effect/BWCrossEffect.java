/*
 * Runs the black-and-white script and then cross processing on top of its result. Both the
 * RenderScript branch and the native-buffer branch work the same way. The first stage writes from
 * source into destination, and the second stage works in place on destination, so it always sees
 * the first stage's output. In the RenderScript branch, each stage is skipped when its own fade is
 * exactly 100.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;
import android.support.v8.renderscript.Allocation;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.EffectsWrapper.NativeTaskIDProvider;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.EnumParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class BWCrossEffect extends MipmapEffect {

	BWCrossEffect(EffectsContext effectsContext) {
		super(effectsContext);
	}
	
	protected BWCrossEffect(Parcel in) {
		super(in);
	}

	
	@Override
	protected void apply(ImageData source, ImageData destination,
			Map<String, Parameter<?>> params, CancellationToken cancellationToken,
			NativeTaskIDProvider nativeTaskIDProvider) {
		
		final int bwFade = ((NumberParameter) params.get("bwFade")).getValue().intValue();
		// bwMode and mode are enum positions and are passed to the kernels as plain indices.
		final int bwMode = ((EnumParameter) params.get("bwMode")).getIndex();
		
		final int fade = ((NumberParameter) params.get("fade")).getValue().intValue();
		// contrast and amount are divided by 100, so 50 becomes 0.5. Both fade values stay
		// integers.
		final float contrast = ((NumberParameter) params.get("contrast")).getValue().floatValue() / 100f;
		final float amount = ((NumberParameter) params.get("amount")).getValue().floatValue() / 100f;
		final int layer = ((EnumParameter) params.get("mode")).getIndex();
		
		if (isRenderScriptEnabled(source.getWidth(), source.getHeight())) {
			applyBwOnAllocation(source.getAllocation(getRenderScript()),
					destination.getAllocation(getRenderScript()), bwMode, bwFade, cancellationToken);
			// Input and output are the same destination allocation, so cross processing works on
			// the black-and-white result.
			applyCrossProcessingOnAllocation(destination.getAllocation(getRenderScript()),
											 destination.getAllocation(getRenderScript()), contrast, amount,
											 layer, fade, cancellationToken);
			getRsFactory().getRenderScript().c();
		} else {
			EffectsWrapper.bw4buf(source.getByteBuffer(), destination.getByteBuffer(),
					source.getWidth(), source.getHeight(), source.getWidth(), source.getHeight(),
					bwMode, bwFade, true, nativeTaskIDProvider.start());
			// Like the RenderScript branch, this reads and writes the destination buffer, using
			// the source's dimensions.
			EffectsWrapper.crossprocessing4buf(destination.getByteBuffer(), destination.getByteBuffer(),
					source.getWidth(), source.getHeight(), source.getWidth(), source.getHeight(), 
					contrast, amount, layer, fade, true, nativeTaskIDProvider.start());
		}
	}
	
	public void applyBwOnAllocation(Allocation aIn, Allocation aOut, int bwMode, int bwFade, CancellationToken cancellationToken) {
		final int w = aIn.a.a;
		final int h = aIn.a.b;
		// When bwFade is exactly 100, the kernel is skipped and only aOut.a is called with the
		// size and the input.
		if (bwFade == 100) {
			
			aOut.a(w, h, aIn);
		} else {
			getRsFactory().mScriptBlackandwhiteinvoke_set_params_blackandwhite_foreach(aIn, aOut, bwMode, bwFade, cancellationToken);
		}

	}
	
    /**
     * contrast and amount arrive as doubles and are narrowed back to float for the kernel.
     */
    public void applyCrossProcessingOnAllocation(Allocation inAllocation,
 Allocation outAlloc,
    		double contrast, double amount, int layer, int fade, CancellationToken cancellationToken) {

    	final int w = inAllocation.a.a;
    	final int h = inAllocation.a.b;
    	// When fade is exactly 100, the cross-processing kernel is skipped in the same way as the
    	// black-and-white stage.
    	if (fade == 100) {
			
			outAlloc.a(w, h, inAllocation);
		} else {
			getRsFactory().mScriptCrossprocessinginvoke_set_params_crossprocessing_foreach(inAllocation, outAlloc, (float) contrast, (float) amount, layer, fade, cancellationToken);
		}
    }
	
	@Override
	public boolean hasRenderScript() {
		return true;
	}
}
