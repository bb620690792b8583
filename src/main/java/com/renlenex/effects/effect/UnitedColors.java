package com.renlenex.effects.effect;

import android.os.Parcel;
import android.support.v8.renderscript.Allocation;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.EnumParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

/**
 * United colors effect converts image to monochrome with united color.
 * 
 */
class UnitedColors extends MipmapEffect {

	/**
	 * The color1 value is used directly as an index into this array, so it must be from 0 to 3 or
	 * the lookup throws.
	 */
	private static final int[] MODE_COLOR_1 = {0xFFF700, 0xF3FF00, 0xBCFF6F, 0xFFA1DB, };

	/**
	 * The color2 value indexes this array in the same way, with the same range of 0 to 3.
	 */
	private static final int[] MODE_COLOR_2 = {0xFF0000, 0x0084FF, 0xAD3232, 0x1B6826, };

	UnitedColors(EffectsContext context) {
		super(context);
	}

	protected UnitedColors(Parcel in) {
		super(in);
	}

	@Override
	protected void apply(ImageData input, ImageData output, Map<String, Parameter<?>> params,
			CancellationToken cancelToken, EffectsWrapper.NativeTaskIDProvider idProvider) {
		int fade = ((NumberParameter) params.get("fade")).getValue().intValue();
		int leftColorIndex = ((NumberParameter) params.get("color1")).getValue().intValue();
		int rightColorIndex = ((NumberParameter) params.get("color2")).getValue().intValue();
		// The mode index is passed on as is, as the effect type.
		int typeIndex = ((EnumParameter) params.get("mode")).getIndex();
		if (isRenderScriptEnabled((int) input.getWidth(),(int) input.getHeight())) {
			applyUnitedColorsOnAllocation(input.getAllocation(getRenderScript()),
					output.getAllocation(getRenderScript()), typeIndex,
					MODE_COLOR_1[leftColorIndex], MODE_COLOR_2[rightColorIndex], 
					fade,cancelToken);
			getRsFactory().getRenderScript().c();
		} else {
			EffectsWrapper.unitedcolors4buf(input.getByteBuffer(), output.getByteBuffer(),
					input.getWidth(), input.getHeight(), input.getWidth(),
					input.getHeight(), typeIndex, MODE_COLOR_1[leftColorIndex],
					MODE_COLOR_2[rightColorIndex], fade, true, idProvider.start());
		}
	}

	/**
	 * United colors effect converts image to monochrome with united color.
	 * 
	 * @param inAllocation
	 * 					   Allocation as input.
	 * @param outAllocation
	 * 					   Allocation as output.
	 * @param effectType
	 * 					   Effect Type.
	 * @param firstColor
	 * 					   First color value.
	 * @param secondColor
	 * 					   Second color value.
	 * @param fadeValue
	 * 					   Absolute amount for apply.
	 * @param cancelationToken
	 * 					   {@link CancellationToken} Relative cancellation token.
	 */
	public void applyUnitedColorsOnAllocation(Allocation inAllocation,
			Allocation outAllocation,int effectType,
			int firstColor, int secondColor, int fadeValue,CancellationToken cancelationToken) {
		int width = inAllocation.a.a;
		int height = inAllocation.a.b;
		// A fade of 100 copies the input unchanged; the colours looked up above are then unused.
		if(fadeValue == 100)
			outAllocation.a(width, height, inAllocation);
		else
			getRsFactory().mScriptUnitedcolorsinvoke_set_params_unitedcolors_foreach(inAllocation, outAllocation,
					effectType, firstColor, secondColor ,fadeValue, cancelationToken);
	 }

	@Override
	public boolean hasRenderScript() {
		return true;
	}

}
