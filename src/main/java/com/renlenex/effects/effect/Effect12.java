/*
 * Effect that reads the integer "fade" parameter and routes to RenderScript or a native buffer
 * routine, depending on isRenderScriptEnabled for the source size. The RenderScript path runs a
 * fixed chain of passes on allocations, each reading the output the previous one wrote.
 */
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

class Effect12 extends MipmapEffect {

	Effect12( EffectsContext context ) {
		super( context );
	}

	protected Effect12( Parcel in ) {
		super( in );
	}

	@Override
	protected void apply( final ImageData source,
						  final ImageData dest,
						  final Map<String, Parameter<?>> parameter,
						  CancellationToken taskController,
						  final EffectsWrapper.NativeTaskIDProvider nativeIdProvider ) {

		// Fade is truncated to int; the parameter must be present and numeric.
		int fade = ( (NumberParameter) parameter.get( "fade" ) ).getValue().intValue();

		if ( isRenderScriptEnabled( source.getWidth(), source.getHeight() ) ) {
			applyEffect12OnAllocation( source.getAllocation( getRenderScript() ), dest.getAllocation( getRenderScript() ), fade, taskController );
			getRsFactory().getRenderScript().c();
		} else {
			// The source size is passed twice, as both the input and the output dimensions.
			EffectsWrapper.effect124buf( source.getByteBuffer(), dest.getByteBuffer(),
					source.getWidth(), source.getHeight(),
					source.getWidth(), source.getHeight(),
					fade, true, nativeIdProvider.start() );
		}
	}

	public void applyEffect12OnAllocation( Allocation input, Allocation output, int fade, CancellationToken taskController ) {
		RSEffectFactory factory = getRsFactory();
		int width = input.a.a, height = input.a.b;

		// at full fade the input is copied through unchanged
		boolean temporaryFix = fade == 100;

		// Any other fade value runs three passes. unsharpMask writes output, the
		// shadows-and-highlights pass rewrites output in place, and the final script call receives
		// both the original input and that output along with fade.
		if ( temporaryFix ) {
			output.a( width, height, input );
		} else {

			factory.unsharpMask( input, output, 77, 0.09f, taskController );

			factory.pstShadowsAndHighlights( output, output, 2.69f, 8.11f, 1.98f, 4.94f, 30, 10, taskController );

			factory.mScriptEffect12invoke_set_params_effect_12_foreach( input, output, fade, taskController );
		}
	}

	@Override
	public boolean hasRenderScript() {
		return true;
	}
}
