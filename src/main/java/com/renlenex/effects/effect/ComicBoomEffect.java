/*
 * Produces a comic effect by combining the image, a grayscale version of it and an overlay texture
 * loaded from the assets. apply reads the lines, brightness and fade parameters and loads the
 * overlay at the source size. It then runs either the RenderScript path, which builds a gray
 * allocation and runs the comicboom script, or the native comicboom4buf call. The overlay is
 * disposed after either path.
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

class ComicBoomEffect extends MipmapEffect {

    /**
     * Loaded from the "2048/" asset folder and scaled to the source size on every apply.
     */
    private static final String OVERLAY_FILE_NAME = "texture_1_2048.jpg";


    ComicBoomEffect(EffectsContext context) {
        super(context);
    }

    protected ComicBoomEffect(Parcel in) {
        super(in);
    }

    @Override
    public boolean hasRenderScript() {
        return true;
    }


    /**
     * With a fade of 100 it skips the scripts and passes in to out.a. Otherwise it fills a
     * temporary single-channel allocation, the size of in, with a gray version of in, feeds that
     * and the overlay to the comicboom script, and destroys the temporary allocation.
     */
    @SuppressWarnings("WeakerAccess")
    public void applyComicBoomOnAllocation(final Allocation in, final Allocation out, final Allocation overlay,
                                           int lines, int gray, int fade, CancellationToken cancellationToken) {

        RSEffectFactory factory = getRsFactory();

        final int width = in.a.a;
        final int height = in.a.b;
        if (fade == 100) {
            out.a(width, height, in);
        } else {
            Allocation gray1 = factory.getAllocationElementU8(width, height);
            factory.mScriptUtilsConvertToGrayforEach_root(in, gray1, cancellationToken);

            factory.mScriptComicboominvoke_set_params_comicboom_foreach(
                    in,
                    out,
                    overlay,
                    lines,
                    gray,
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
        // The "brightness" parameter feeds the gray argument of both paths.
        final int gray = ((NumberParameter) parameters.get("brightness")).getValue().intValue();

        Bitmap overlayBitmap = getContext().getBitmapFromAssets("2048/"
                        + OVERLAY_FILE_NAME,
                source.getWidth(), source.getHeight());

        ImageData overlay = new ImageData(overlayBitmap);

        // Whether RenderScript is used is decided per call from the source dimensions.
        if (isRenderScriptEnabled(source.getWidth(), source.getHeight())) {
            applyComicBoomOnAllocation(source.getAllocation(getRenderScript()),
                    dest.getAllocation(getRenderScript()),
                    overlay.getAllocation(getRenderScript()),
                    lines,
                    gray,
                    fade,
                    cancellationToken);
            overlay.dispose();
            getRsFactory().getRenderScript().c();
        } else {
            // The source size is passed twice, followed by the overlay's own size. The last
            // argument is the native task ID from nativeId.start().
            EffectsWrapper.comicboom4buf(source.getByteBuffer(),
                    dest.getByteBuffer(),
                    source.getWidth(),
                    source.getHeight(),
                    source.getWidth(),
                    source.getHeight(),
                    overlay.getByteBuffer(),
                    overlay.getWidth(),
                    overlay.getHeight(),
                    lines,
                    gray,
                    fade,
                    true,
                    nativeId.start());
            overlay.dispose();
        }
    }
}
