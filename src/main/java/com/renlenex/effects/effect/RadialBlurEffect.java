/*
 * Applies a radial blur through the native buffer routine only, so hasRenderScript reports false.
 * apply stretches the blur parameter onto a radius from 1 to 20 and passes the center coordinates
 * through unchanged.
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

class RadialBlurEffect extends MipmapEffect {

  RadialBlurEffect(EffectsContext context) {
    super(context);
  }

  protected RadialBlurEffect(Parcel in) {
    super(in);
  }

  @Override
  protected void apply(ImageData source, ImageData dest, Map<String, Parameter<?>> parameters, CancellationToken cancellationToken,
      EffectsWrapper.NativeTaskIDProvider idProvider) {
    // With blur ranging 0 to 100 and set to 50, this gives 0.5 * 19 + 1 = 10.5. The same bounds, 1
    // and 20, also go to the native call.
    final float radius = mapValue(((NumberParameter) parameters.get("blur")).getValue().floatValue(),
        ((NumberParameter) parameters.get("blur")).getMinValue().floatValue(),
        ((NumberParameter) parameters.get("blur")).getMaxValue().floatValue(), 1, 20);
    final int centerX = ((NumberParameter) parameters.get("centerX")).getValue().intValue();
    final int centerY = ((NumberParameter) parameters.get("centerY")).getValue().intValue();
    EffectsWrapper.radialblur4buf(source.getByteBuffer(), dest.getByteBuffer(), source.getWidth(),
        source.getHeight(), source.getWidth(), source.getHeight(), radius, 1, 20, centerX, centerY, true,
        idProvider.start());
  }

  @Override
  public boolean hasRenderScript() {
    return false;
  }

  private float mapValue(float value, float fromMin, float fromMax, float toMin, float toMax) {
    // Linear remap. Nothing clamps, so a value outside the source range lands outside the target
    // range.
    return (value - fromMin) / (fromMax - fromMin) * (toMax - toMin) + toMin;
  }
}
