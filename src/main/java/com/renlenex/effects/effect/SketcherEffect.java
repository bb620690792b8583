/*
 * Builds a two-color image from a difference-blur of the grayscale source, through RenderScript or
 * a native routine. applySketcherOnAllocation first converts the source to a byte gray allocation.
 * It then runs the difference blur with two odd kernel sizes derived from mask1 and mask2, and
 * reshapes the result with magic1 and magic2. Next it writes dest from color1 and color2 in one of
 * two ways chosen by mode. Finally it blends the source back in by fade. Temporary allocations are
 * destroyed as soon as no later step reads them.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;
import android.support.v8.renderscript.Allocation;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.RSEffectFactory;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.ColorParameter;
import com.renlenex.effects.parameter.EnumParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class SketcherEffect extends MipmapEffect {

  SketcherEffect(EffectsContext context) {
    super(context);
  }

  protected SketcherEffect(Parcel in) {
    super(in);
  }

  @Override
  protected void apply(ImageData source, ImageData dest, Map<String, Parameter<?>> parameters, CancellationToken cancellationToken,
      EffectsWrapper.NativeTaskIDProvider idProvider) {
    final int mask1 = ((NumberParameter) parameters.get("mask1")).getValue().intValue();
    final int mask2 = ((NumberParameter) parameters.get("mask2")).getValue().intValue();
    final int magic1 = ((NumberParameter) parameters.get("magic1")).getValue().intValue();
    final int magic2 = ((NumberParameter) parameters.get("magic2")).getValue().intValue();
    final int fade = ((NumberParameter) parameters.get("fade")).getValue().intValue();
    final int color1 = ((ColorParameter) parameters.get("color1")).getValue();
    final int color2 = ((ColorParameter) parameters.get("color2")).getValue();
    // mode is the enum index. Only 1 selects the sketcher_2 kernel; every other index goes to
    // sketcher_3.
    final int mode = ((EnumParameter<String>) parameters.get("mode")).getIndex();
    if (isRenderScriptEnabled(source.getWidth(), source.getHeight())) {
      Allocation sourceAllocation = source.getAllocation(getRenderScript());
      Allocation destAllocation = dest.getAllocation(getRenderScript());
      applySketcherOnAllocation(sourceAllocation, destAllocation, mask1, mask2, magic1, magic2, color1, color2, mode,
          fade, cancellationToken);
      getRsFactory().getRenderScript().c();
    } else {
      EffectsWrapper.sketcher4buf(source.getByteBuffer(), dest.getByteBuffer(), source.getWidth(), source.getHeight(),
          source.getWidth(), source.getHeight(), mask1, mask2, magic1, magic2, color1, color2, mode, fade, true,
          idProvider.start());
    }
  }

  public void applySketcherOnAllocation(Allocation source, Allocation dest, int mask1, int mask2, int magic1, int magic2,
      int color1, int color2, int mode, int fade, CancellationToken cancellationToken) {
    RSEffectFactory rsEffectFactory = getRsFactory();
    int width = source.a.a;
    int height = source.a.b;
    // At fade 100 no kernel runs and no temporary allocation is made.
    if (fade == 100) {
      dest.a(width, height, source);
    } else {
      // Kernel sizes scale with the short side: a 1000 by 750 image with mask1 20 gives 750 * 20 /
      // 500 = 30. The OR with 1 further down turns it into 31, so both sizes passed are always
      // odd.
      final int m1 = (Math.min(width, height) * mask1) / 500;
      final int m2 = (Math.min(width, height) * mask2) / 500;
      Allocation signAllocation = rsEffectFactory.getAllocationElementU8(width, height);
      rsEffectFactory.mScriptUtilsConvertToGrayforEach_root(source, signAllocation, cancellationToken);
      Allocation differenceBlurAllocation = rsEffectFactory.getAllocationElementI32(width, height);
      Allocation differenceBlurByteAllocation = rsEffectFactory.getAllocationElementU8(width, height);
      rsEffectFactory
          .mScriptUtilsDiffBlurGrayinvoke_set_params_utils_diff_blur_gray_foreach(m1 | 1, m2 | 1, signAllocation,
              differenceBlurAllocation, differenceBlurByteAllocation, cancellationToken);
      // The difference blur fills both an int buffer and a byte buffer. The int one is destroyed
      // at once, because only the byte version is read after this.
      differenceBlurAllocation.destroy();
      // Runs in place on the byte difference allocation, which both kernels that write dest then
      // read.
      rsEffectFactory
          .mScriptSketcher_1invoke_set_params_sketcher_1_foreach(magic1, magic2, differenceBlurByteAllocation,
              cancellationToken);
      if (mode == 1) {
        rsEffectFactory
            .mScriptSketcher_2invoke_set_params_sketcher_2_foreach(dest, color1, color2, differenceBlurByteAllocation,
                cancellationToken);
      } else {
        // This branch also passes fade and the gray allocation, which the mode 1 kernel does not
        // receive.
        rsEffectFactory
            .mScriptSketcher_3invoke_set_params_sketcher_3_foreach(dest, color1, color2, fade, signAllocation,
                differenceBlurByteAllocation, cancellationToken);
      }
      // Destroyed only after the mode kernel has run, since sketcher_3 still reads the gray
      // allocation.
      signAllocation.destroy();
      differenceBlurByteAllocation.destroy();
      if (fade != 0) {
        // Integer alpha: fade 25 gives 255 * 75 / 100 = 191. At fade 0 this blend is skipped.
        rsEffectFactory
            .mScriptUtilsConstAlphaBlendinvoke_set_params_utils_const_alpha_blend_foreach(source, dest,
                255 * (100 - fade) / 100, cancellationToken);
      }
    }
  }

  @Override
  public boolean hasRenderScript() {
    return true;
  }
}
