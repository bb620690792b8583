/*
 * Shears an image through a native routine only, so hasRenderScript reports false. apply reads
 * Angle, Size and ScaleFactor as floats and takes Shape by its enum index, then passes all four
 * straight through.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.EnumParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class ShearEffect extends MipmapEffect {

  ShearEffect(EffectsContext context) {
    super(context);
  }

  protected ShearEffect(Parcel in) {
    super(in);
  }

  @Override
  protected void apply(ImageData source, ImageData dest, Map<String, Parameter<?>> parameters, CancellationToken cancellationToken,
      EffectsWrapper.NativeTaskIDProvider idProvider) {
    final float angle = ((NumberParameter) parameters.get("Angle")).getValue().floatValue();
    final float size = ((NumberParameter) parameters.get("Size")).getValue().floatValue();
    final float scaleFactor = ((NumberParameter) parameters.get("ScaleFactor")).getValue().floatValue();
    final int shape = ((EnumParameter<Integer>) parameters.get("Shape")).getIndex();

    // Unlike the other native wrappers here, width and height go in once. The cancellation token
    // is not passed; only the task id is.
    EffectsWrapper.shear(source.getByteBuffer(), dest.getByteBuffer(), source.getWidth(),
        source.getHeight(), angle, size, scaleFactor, shape, true, idProvider.start());
  }

  @Override
  public boolean hasRenderScript() {
    return false;
  }
}
