/*
 * Removes red eye at spots given as parallel x, y and radius arrays in percent. dest starts as a
 * copy of source, and each spot is then processed in place on dest, so the spots build on one
 * another.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.ArrayParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class RedeyeEffect extends MipmapEffect {

  RedeyeEffect(EffectsContext context) {
    super(context);
  }

  protected RedeyeEffect(Parcel in) {
    super(in);
  }

  @Override
  protected void apply(ImageData source, ImageData dest, Map<String, Parameter<?>> parameters, CancellationToken cancellationToken,
      EffectsWrapper.NativeTaskIDProvider idProvider) {
    final ArrayParameter<Number> xParam = (ArrayParameter<Number>) parameters.get("x");
    final ArrayParameter<Number> yParam = (ArrayParameter<Number>) parameters.get("y");
    final ArrayParameter<Number> rParam = (ArrayParameter<Number>) parameters.get("radius");

    source.copyTo(dest);
    // The y and radius arrays are read at the same index, so they need at least as many entries as
    // x.
    for (int i = 0; i < xParam.size(); i++) {
      // Checked before each spot. On interruption the loop stops, and any spots already done stay
      // in dest.
      if (EffectsWrapper.isInterrupted(idProvider.start())) {
        break;
      }
      // Percent to pixels: on a 400 by 300 image, x 50 gives 200, and radius 10 gives 10% of the
      // 500-pixel diagonal, which is 50.
      final float x = xParam.get(i).floatValue() * source.getWidth() / 100f;
      final float y = yParam.get(i).floatValue() * source.getHeight() / 100f;
      final float r = rParam.get(i).floatValue() * (float) Math.hypot(source.getWidth(), source.getHeight()) / 100f;
      EffectsWrapper.redeyeremoval4buf(dest.getByteBuffer(), dest.getByteBuffer(), source.getWidth(), source.getHeight(),
          (int) x, (int) y, r);
    }
  }

  @Override
  public boolean hasRenderScript() {
    return false;
  }
}
