package com.renlenex.effects.effect;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.support.v8.renderscript.Allocation;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.RSEffectFactory;
import com.renlenex.effects.cache.Image;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.ColorParameter;
import com.renlenex.effects.parameter.EnumParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

/**
 * The stenciler effect "overlays" a texture intelligently over an image. The
 * "Gamma" parameter controls brightness mapping onto texture. Texture
 * intensity is a coefficient that controls alpha blending and texture
 * "presence".
 * 
 */

class StencilerEffect extends MipmapEffect {

	/**
	 * The texture enum index is used directly into this array, so the enum must have no more than
	 * eight entries.
	 */
	private static final String[] FILE_NAMES = { "paper_1_2048.jpg",
			"paper_2_2048.jpg", "paper_3_2048.jpg", "paper_4_2048.jpg",
			"paper_5_2048.jpg", "paper_6_2048.jpg", "paper_7_2048.jpg",
			"paper_8_2048.jpg", };

	StencilerEffect(EffectsContext context) {
		super(context);
	}

	protected StencilerEffect(Parcel in) {
		super(in);
	}

	@Override
	protected void apply(ImageData input, ImageData output, Map<String, Parameter<?>> params,
			CancellationToken cancelToken, EffectsWrapper.NativeTaskIDProvider idProvider) {
		int fade = ((NumberParameter) params.get("fade")).getValue().intValue();
		int intensity = ((NumberParameter) params.get("intensity")).getValue().intValue();
		final float gammaScale = 2.55f;
		// Maps a 0 to 100 slider onto 0 to 2.55; for example, 50 becomes 1.275.
		float gamma = ((NumberParameter) params.get("gamma")).getValue().floatValue()
				/ 100.0f * gammaScale;
		int median = ((NumberParameter) params.get("median")).getValue().intValue();
		float vignette = ((NumberParameter) params.get("vignette")).getValue().floatValue()
				/ 100.0f;
		int color = ((ColorParameter) params.get("color")).getValue();
		int textureIndex = ((EnumParameter) params.get("texture")).getIndex();
		String textureName = "2048/" + FILE_NAMES[textureIndex];

		// The texture is requested at input size, but on the RenderScript path it is rescaled
		// again to the output size.
		Bitmap textureBitmap = getContext().getBitmapFromAssets(textureName,
				input.getWidth(), input.getHeight());
		ImageData texture = new ImageData(textureBitmap);

		if (isRenderScriptEnabled((int) input.getWidth(),(int) input.getHeight())) {
			ImageData texture4ChannelData = new ImageData((int) output.getWidth(),
					(int) output.getHeight(), 4, Image.DataType.RS, getRenderScript());
			// After scaling, the original texture is no longer used and is disposed right away;
			// the native branch disposes it only after use.
			texture.scaleTo(texture4ChannelData);
			texture.dispose();
			applyStencilerOnAllocation(input.getAllocation(getRenderScript()),
					output.getAllocation(getRenderScript()),
					texture4ChannelData.getAllocation(getRenderScript()), vignette,
					median, intensity, gamma, color, fade, cancelToken);
			texture4ChannelData.dispose();
			getRsFactory().getRenderScript().c();
		} else {
			EffectsWrapper.stenciler4buf(input.getByteBuffer(), output.getByteBuffer(),
					input.getWidth(), input.getHeight(), input.getWidth(), input.getHeight(), vignette,
					median, intensity, gamma, color, texture.getByteBuffer(), texture.getWidth(),
					texture.getHeight(), fade, true, idProvider.start());
			texture.dispose();
		}
	}

	/**
	 * The stenciler effect "overlays" a texture intelligently over an image. The
	 * "Gamma" parameter controls brightness mapping onto texture. Texture
	 * intensity is a coefficient that controls alpha blending and texture
	 * "presence".
	 * 
	 * @param inAllocation
	 *            Allocation as input.
	 * @param outAllocation
	 *            Allocation as output.
	 * @param texture
	 *            Texture for effect.
	 * @param vignette
	 *            Range of difference between center and edges.
	 * @param medianSize
	 *            Median blur size applied to the mask.
	 * @param intensity
	 *            Texture intensity.
	 * @param gamma
	 *            Brightness mapping onto texture.
	 * @param color
	 *            Color for effect.
	 * @param fadeValue
	 *            Fade coefficient.
	 * @param cancelationToken
	 *            {@link CancellationToken} Relative cancellation token.
	 */
	private void applyStencilerOnAllocation(Allocation inAllocation,
			Allocation outAllocation, Allocation texture, double vignette,
			int medianSize, int intensity, double gamma,
			int color, int fadeValue,CancellationToken cancelationToken) {
		RSEffectFactory rsEffectFactory = getRsFactory();
		int width = inAllocation.a.a;
		int height = inAllocation.a.b;
		// A fade of 100 copies the input and skips building the mask.
		if (fadeValue == 100)
			outAllocation.a(width, height, inAllocation);
		else {
			Allocation mask = rsEffectFactory.getAllocationElementUnsigned_8Pixel_A(
					width, height);
			// The first pass fills an 8-bit mask that the second pass reads, so the two passes
			// cannot be reordered.
			rsEffectFactory.mScriptStenciler_1invoke_set_params_stenciler_1_foreach(inAllocation,
					(float) vignette, intensity, (float) gamma, width, height, mask, cancelationToken);

			// The kernel is a per-mille fraction of the shorter side, forced odd: 800 and 25 give
			// 20, then 21. Small values give 1.
			int kernelSize = ((Math.min(width, height) * medianSize) / 1000) | 1;
			// A kernel of 1 would be a no-op, so the costly round trip through a Bitmap is
			// skipped.
			if (kernelSize > 1) {
				Bitmap bmp = Bitmap.createBitmap(width, height,
						Bitmap.Config.ALPHA_8);
				// The mask is copied out to an ALPHA_8 bitmap for the median blur, then copied
				// back before the second pass.
				mask.b(bmp);
				rsEffectFactory.medianBlur(bmp, 1, kernelSize,cancelationToken);
				mask.a(bmp);
				bmp.recycle();
			}

			rsEffectFactory.mScriptStenciler_2invoke_set_params_stenciler_2_foreach(inAllocation, outAllocation,
					texture, color, fadeValue, mask, cancelationToken);
			mask.destroy();
		}
	}

	@Override
	public boolean hasRenderScript() {
		return true;
	}
}
