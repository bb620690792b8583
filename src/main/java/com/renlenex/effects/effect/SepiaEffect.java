/*
 * Applies a sepia tone through the native buffer routine only; hasRenderScript reports false.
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

class SepiaEffect extends MipmapEffect {

  SepiaEffect(EffectsContext context) {
    super(context);
  }

  protected SepiaEffect(Parcel in) {
    super(in);
  }

  @Override
  protected void apply(ImageData source, ImageData dest, Map<String, Parameter<?>> parameters, CancellationToken cancellationToken,
      EffectsWrapper.NativeTaskIDProvider idProvider) {
    final int fade = ((NumberParameter) parameters.get("fade")).getValue().intValue();
    // Only fade is read. Unlike the other native calls in these effects, this one gets no flag and
    // no task id from idProvider, and the cancellation token is not passed.
    EffectsWrapper.sepia4buf(source.getByteBuffer(), dest.getByteBuffer(), source.getWidth(), source.getHeight(),
        source.getWidth(), source.getHeight(), fade);
  }

  @Override
  public boolean hasRenderScript() {
    return false;
  }
}
