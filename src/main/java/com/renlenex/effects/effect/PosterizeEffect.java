/*
 * Posterizes an image on one of two paths, chosen per call from the image size by
 * isRenderScriptEnabled: RenderScript allocations or a native buffer routine. apply reads fade,
 * details and colors, turns colors into a level from 2 to 255, and passes the values to the chosen
 * path. applyPosterizeOnAllocation may box-convolve the source into dest, then runs the posterize
 * kernel with a 50 by 50 copy of the source, then blends with the source by fade.
 */
package com.renlenex.effects.effect;

import android.graphics.Bitmap;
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

class PosterizeEffect extends MipmapEffect {

  private static final int MIN_POSTERIZE_LEVEL = 2;
  private static final int MAX_POSTERIZE_LEVEL = 255;

  PosterizeEffect(EffectsContext context) {
    super(context);
  }

  protected PosterizeEffect(Parcel in) {
    super(in);
  }

  @Override
  protected void apply(ImageData source, ImageData dest, Map<String, Parameter<?>> parameters, CancellationToken cancellationToken,
      EffectsWrapper.NativeTaskIDProvider idProvider) {
    final int fade = ((NumberParameter) parameters.get("fade")).getValue().intValue();
    final int details = ((NumberParameter) parameters.get("details")).getValue().intValue();
    final float value = ((NumberParameter) parameters.get("colors")).getValue().floatValue();
    // Worked mapping: with colors ranging 0 to 100 and set to 50, 50 / 100 * 253 + 2 = 128.5,
    // which the int cast truncates to 128. The minimum maps to 2 and the maximum to 255.
    final float minValue = ((NumberParameter) parameters.get("colors")).getMinValue().floatValue();
    // Map the colors parameter onto the posterize level range
    final int colors = (int) (((value - minValue) / (((NumberParameter) parameters.get("colors")).getMaxValue()
        .floatValue() - minValue) * (MAX_POSTERIZE_LEVEL - MIN_POSTERIZE_LEVEL) + MIN_POSTERIZE_LEVEL));
    if (isRenderScriptEnabled(source.getWidth(), source.getHeight())) {
      Allocation sourceAllocation = source.getAllocation(getRenderScript());
      Allocation destAllocation = dest.getAllocation(getRenderScript());
      applyPosterizeOnAllocation(sourceAllocation, destAllocation, colors, details, fade, cancellationToken);
      getRsFactory().getRenderScript().c();
    } else {
      // Width and height go in twice. On this path the task id from idProvider.start() takes the
      // place of the cancellation token.
      EffectsWrapper.posterize4buf(source.getByteBuffer(), dest.getByteBuffer(), source.getWidth(), source.getHeight(),
          source.getWidth(), source.getHeight(), colors, details, fade, true, idProvider.start());
    }
  }

  public void applyPosterizeOnAllocation(Allocation source, Allocation dest, int colors, int details, int fade, CancellationToken cancellationToken) {
    RSEffectFactory rsEffectFactory = getRsFactory();
    int width = source.a.a;
    int height = source.a.b;
    // At fade 100 no kernel runs and no temporary bitmap or allocation is made; dest is filled
    // only through dest.a with the source.
    if (fade == 100) {
      dest.a(width, height, source);
    } else {
      Bitmap sourceBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      source.b(sourceBitmap);

      // The source bitmap is shrunk to 50 by 50 with filtering off. Each bitmap is recycled once
      // the next stage has been built from it.
      Bitmap sourceScaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, 50, 50, false);
      sourceBitmap.recycle();
      Allocation sourceScaledAllocation = rsEffectFactory.getAllocationFromBitmap(sourceScaledBitmap);
      sourceScaledBitmap.recycle();
      if (details < 100) {
        // Lower details give a larger k: a 1000 by 800 image with details 60 gives 800 * 40 / 2000
        // = 16, and the OR with 1 makes it 17, so k is always odd.
        int k = (Math.min(width, height) * (100 - details)) / 2000;
        k |= 1;
        rsEffectFactory.multiBoxConvolve(source, dest, k, 2, cancellationToken);
      } else {
        dest.a(width, height, source);
      }

      rsEffectFactory.mScriptPosterizeinvoke_set_params_posterize_foreach(source, dest, colors, sourceScaledAllocation, cancellationToken);
      sourceScaledAllocation.destroy();
      if (fade != 0) {
        // Integer alpha: fade 40 gives 255 * 60 / 100 = 153. At fade 0 this blend is skipped.
        rsEffectFactory.mScriptUtilsConstAlphaBlendinvoke_set_params_utils_const_alpha_blend_foreach(source, dest, 255 * (100 - fade) / 100,
            cancellationToken);
      }
    }
  }

  @Override
  public boolean hasRenderScript() {
    return true;
  }
}
