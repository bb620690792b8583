/*
 * Applies the seafoam light cross filter through RenderScript when isRenderScriptEnabled allows it
 * for the image size, and through a native buffer routine otherwise. fade is the only parameter
 * either path reads. applySeaFoamLightCrossOnAllocation does the RenderScript work on the
 * allocations taken from source and dest.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;
import android.support.v8.renderscript.Allocation;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class SeafoamLightCrossEffect extends MipmapEffect {

  SeafoamLightCrossEffect(EffectsContext context) {
    super(context);
  }

  protected SeafoamLightCrossEffect(Parcel in) {
    super(in);
  }

  @Override
  protected void apply(ImageData source, ImageData dest, Map<String, Parameter<?>> parameters, CancellationToken cancellationToken,
      EffectsWrapper.NativeTaskIDProvider idProvider) {
    final int fade = ((NumberParameter) parameters.get("fade")).getValue().intValue();
    if (isRenderScriptEnabled(source.getWidth(), source.getHeight())) {
      Allocation sourceAllocation = source.getAllocation(getRenderScript());
      Allocation destAllocation = dest.getAllocation(getRenderScript());
      applySeaFoamLightCrossOnAllocation(sourceAllocation, destAllocation, fade, cancellationToken);
      // Called after the allocation work on each RenderScript run. The native branch has no
      // counterpart.
      getRenderScript().c();
    } else {
      // Width and height go in twice. Cancellation on this path goes only through the task id from
      // idProvider.start().
      EffectsWrapper.seafoamlightcross4buf(source.getByteBuffer(), dest.getByteBuffer(), source.getWidth(),
          source.getHeight(), source.getWidth(), source.getHeight(), fade, true, idProvider.start());
    }
  }

  public void applySeaFoamLightCrossOnAllocation(Allocation source, Allocation dest, int fade, CancellationToken cancellationToken) {
    int width = source.a.a;
    int height = source.a.b;
    // At fade 100 the kernel is skipped and dest is filled only through dest.a with the source.
    // Any other fade, including 0, goes straight to the kernel, with no separate blend step.
    if (fade == 100) {
      dest.a(width, height, source);
    } else {
      getRsFactory().mScriptSeafoamLightCrossinvoke_set_params_seafoam_light_cross_foreach(source, dest, fade,
          cancellationToken);
    }
  }

  @Override
  public boolean hasRenderScript() {
    return true;
  }
}
