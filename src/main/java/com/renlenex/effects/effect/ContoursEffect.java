/*
 * Draws contour lines on an image, using RenderScript when it is enabled for the image size and
 * the native contours4buf otherwise. Both paths take the same four parameters. The RenderScript
 * path first builds a single-channel gray copy of the input, feeds it to the contours script and
 * then destroys it.
 */
package com.renlenex.effects.effect;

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

class ContoursEffect extends MipmapEffect {

    ContoursEffect(EffectsContext context) {
        super(context);
    }

    protected ContoursEffect(Parcel in) {
        super(in);
    }

    @Override
    public boolean hasRenderScript() {
        return true;
    }

    /**
     * With a fade of 100 it skips both scripts and passes in to out.a. Otherwise the temporary
     * gray allocation lives only for the duration of this call.
     */
    @SuppressWarnings("WeakerAccess")
    public void applyContoursOnAllocation(final Allocation in, final Allocation out,
                                          final int lines, int gray,
                                          int brightness, int fade, CancellationToken cancellationToken) {

        RSEffectFactory factory = getRsFactory();

        final int width = in.a.a;
        final int height = in.a.b;
        if (fade == 100) {
            out.a(width, height, in);
        } else {
            Allocation gray1 = factory.getAllocationElementU8(width, height);
            factory.mScriptUtilsConvertToGrayforEach_root(in, gray1, cancellationToken);


            factory.mScriptContoursinvoke_set_params_contours_foreach(
                    in,
                    out,
                    lines,
                    gray,
                    brightness,
                    fade,
                    gray1,
                    cancellationToken);

            gray1.destroy();
        }
    }

    @Override
    protected void apply(ImageData source,
                         ImageData dest,
                         Map<String, Parameter<?>> parameters,
                         CancellationToken cancellationToken,
                         EffectsWrapper.NativeTaskIDProvider nativeId) {
        final int fade = ((NumberParameter) parameters.get("fade")).getValue().intValue();
        final int lines = ((NumberParameter) parameters.get("lines")).getValue().intValue();
        // The parameter names are shifted: "brightness" feeds gray and "contrast" feeds the
        // brightness argument.
        final int gray = ((NumberParameter) parameters.get("brightness")).getValue().intValue();
        final int brightness = ((NumberParameter) parameters.get("contrast")).getValue().intValue();

        // The path is chosen per call from the source dimensions.
        if (isRenderScriptEnabled(source.getWidth(), source.getHeight())) {
            applyContoursOnAllocation(source.getAllocation(getRenderScript()),
                    dest.getAllocation(getRenderScript()),
                    lines,
                    gray,
                    brightness,
                    fade,
                    cancellationToken);
            getRsFactory().getRenderScript().c();
        } else {
            // The source size is passed twice, and the native task ID comes from nativeId.start().
            EffectsWrapper.contours4buf(source.getByteBuffer(),
                    dest.getByteBuffer(),
                    source.getWidth(),
                    source.getHeight(),
                    source.getWidth(),
                    source.getHeight(),
                    lines,
                    gray,
                    brightness,
                    fade,
                    true, nativeId.start());
        }
    }
}
