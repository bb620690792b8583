/*
 * Combines the image with a texture loaded from the assets, through RenderScript or a native
 * routine. apply loads the chosen texture at the source size. On the RenderScript path it first
 * scales the texture into an RS image of dest's size. applySketchUpOnAllocation converts texture
 * and source into single-byte gray allocations and feeds both to the sketchup kernel. Each
 * texture, scaled copy and temporary allocation is disposed or destroyed within the call that made
 * it.
 */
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
import com.renlenex.effects.parameter.EnumParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class SketchUp extends MipmapEffect {

  /**
   * Indexed by the texture parameter's enum index, so with one entry only index 0 is valid. The
   * names are looked up under the "2048/" asset folder.
   */
  private static final String[] FILE_NAMES = new String[]{"texture_3_2048.jpg"};

  SketchUp(EffectsContext context) {
    super(context);
  }

  protected SketchUp(Parcel in) {
    super(in);
  }

  @Override
  protected void apply(ImageData source, ImageData dest, Map<String, Parameter<?>> parameters, CancellationToken cancellationToken,
      EffectsWrapper.NativeTaskIDProvider idProvider) {
    final int lines = ((NumberParameter) parameters.get("lines")).getValue().intValue();
    final int brightness = ((NumberParameter) parameters.get("brightness")).getValue().intValue();
    final int contrast = ((NumberParameter) parameters.get("contrast")).getValue().intValue();
    final int fade = ((NumberParameter) parameters.get("fade")).getValue().intValue();
    final int index = ((EnumParameter<String>) parameters.get("texture")).getIndex();
    Bitmap bitmap = getContext().getBitmapFromAssets("2048/" + FILE_NAMES[index], source.getWidth(), source.getHeight());
    ImageData texture = new ImageData(bitmap);
    if (isRenderScriptEnabled(source.getWidth(), source.getHeight())) {
      ImageData texture2 = new ImageData(dest.getWidth(), dest.getHeight(), 4, Image.DataType.RS, getRenderScript());
      texture.scaleTo(texture2);
      // The original texture is disposed right after scaling, since from here on the RenderScript
      // path uses only texture2.
      texture.dispose();
      Allocation sourceAllocation = source.getAllocation(getRenderScript());
      Allocation destAllocation = dest.getAllocation(getRenderScript());
      Allocation ar2 = texture2.getAllocation(getRenderScript());
      applySketchUpOnAllocation(sourceAllocation, destAllocation, ar2, lines, brightness, contrast, fade,
          cancellationToken);
      texture2.dispose();
      // Called only after texture2 has been disposed.
      getRsFactory().getRenderScript().c();
    } else {
      // The native path takes the unscaled texture with its own width and height, and disposes it
      // after the call.
      EffectsWrapper.sketchup4buf(source.getByteBuffer(), dest.getByteBuffer(), source.getWidth(), source.getHeight(),
          source.getWidth(), source.getHeight(), texture.getByteBuffer(), texture.getWidth(), texture.getHeight(),
          lines, brightness, contrast, fade, true, idProvider.start());
      texture.dispose();
    }
  }

  public void applySketchUpOnAllocation(Allocation source, Allocation dest, Allocation ar1, int lines, int brightness,
      int contrast, int fade, CancellationToken cancellationToken) {
    RSEffectFactory rsEffectFactory = getRsFactory();
    int width = source.a.a;
    int height = source.a.b;
    // At fade 100 the kernel is skipped and neither gray allocation is made.
    if (fade == 100) {
      dest.a(width, height, source);
    } else {
      // This gray buffer takes its size from ar1, while the source gray buffer takes its size from
      // the source. Both are destroyed once the kernel returns.
      Allocation ar2 = rsEffectFactory.getAllocationElementU8(ar1.a.a, ar1.a.b);
      rsEffectFactory.mScriptUtilsConvertToGrayforEach_root(ar1, ar2, cancellationToken);

      Allocation ar3 = rsEffectFactory.getAllocationElementU8(width, height);
      rsEffectFactory.mScriptUtilsConvertToGrayforEach_root(source, ar3, cancellationToken);
      rsEffectFactory
          .mScriptSketchupinvoke_set_params_sketchup_foreach(source, dest, lines, brightness, contrast, fade, ar2, ar3,
              cancellationToken);
      ar2.destroy();
      ar3.destroy();
    }
  }

  @Override
  public boolean hasRenderScript() {
    return true;
  }
}
