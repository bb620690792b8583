/*
 * Applies the sharpen dodger filter through RenderScript when isRenderScriptEnabled allows it for
 * the image size, and through a native buffer routine otherwise. fade is the only parameter read.
 * applySharpenDodgerOnAllocation does the RenderScript work on the allocations taken from source
 * and dest.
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

class SharpenDodgerEffect extends MipmapEffect {

  SharpenDodgerEffect(EffectsContext context) {
    super(context);
  }

  protected SharpenDodgerEffect(Parcel in) {
    super(in);
  }

  @Override
  protected void apply(ImageData source, ImageData dest, Map<String, Parameter<?>> parameters, CancellationToken cancellationToken,
      EffectsWrapper.NativeTaskIDProvider idProvider) {
    final int fade = ((NumberParameter) parameters.get("fade")).getValue().intValue();
    if (isRenderScriptEnabled(source.getWidth(), source.getHeight())) {
      Allocation sourceAllocation = source.getAllocation(getRenderScript());
      Allocation destAllocation = dest.getAllocation(getRenderScript());
      applySharpenDodgerOnAllocation(sourceAllocation, destAllocation, fade, cancellationToken);
      // Reached through getRsFactory() and called after the allocation work on each RenderScript
      // run.
      getRsFactory().getRenderScript().c();
    } else {
      // Width and height go in twice. The task id from idProvider.start() is this path's only link
      // to cancellation.
      EffectsWrapper.sharpendodger4buf(source.getByteBuffer(), dest.getByteBuffer(), source.getWidth(),
          source.getHeight(), source.getWidth(), source.getHeight(), fade, true, idProvider.start());
    }
  }

  public void applySharpenDodgerOnAllocation(Allocation source, Allocation dest, int fade, CancellationToken cancellationToken) {
    final int width = source.a.a;
    final int height = source.a.b;
    // At fade 100 the kernel is skipped and dest is filled only through dest.a with the source.
    if (fade == 100) {
      dest.a(width, height, source);
    } else {
      // Unlike the seafoam kernel, this one also takes the width and height read from the source
      // allocation.
      getRsFactory().mScriptSharpenDodgerinvoke_set_params_sharpen_dodger_foreach(source, dest, fade, width, height,
          cancellationToken);
    }
  }

  @Override
  public boolean hasRenderScript() {
    return true;
  }
}
