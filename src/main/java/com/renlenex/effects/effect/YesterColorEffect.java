/*
 * Applies a filter that uses a greyscale copy of the source and a grey mask limited to 640 pixels
 * per side, and can finish with opaque rounded corners in the chosen color. apply chooses
 * RenderScript or a native buffer routine from the source size. roundCorner goes to the native
 * routine as an int but becomes a boolean on the allocation path. On that path the temporary
 * bitmaps and allocations are created for each call and released before the corners are drawn.
 */
package com.renlenex.effects.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;
import android.support.v8.renderscript.Allocation;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.EffectsWrapper.NativeTaskIDProvider;
import com.renlenex.effects.RSEffectFactory;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.ColorParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class YesterColorEffect extends MipmapEffect {

    YesterColorEffect(final EffectsContext context) {
        super(context);
    }

    protected YesterColorEffect(final Parcel in) {
        super(in);
    }

    @Override
    protected void apply(
            final ImageData src,
            final ImageData dst,
            final Map<String, Parameter<?>> variables,
            final CancellationToken cancellationToken,
            final NativeTaskIDProvider nativeTaskIDProvider) {
        final int fade = ((NumberParameter) variables.get("fade")).getValue().intValue();
        final int color = ((ColorParameter) variables.get("color")).getValue();
        final int roundCorner = ((NumberParameter) variables.get("roundCorner")).getValue().intValue();

        if (isRenderScriptEnabled(src.getWidth(), src.getHeight())) {
            // Any non-zero roundCorner value enables corners on this path, while the native
            // routine receives the raw integer.
            applyYesterColorOnAllocation(
                    src.getAllocation(getRenderScript()),
                    dst.getAllocation(getRenderScript()),
                    color,
                    roundCorner != 0,
                    fade,
                    cancellationToken);
            getRsFactory().getRenderScript().c();
        } else {
            EffectsWrapper.yestercolor4buf(
                    src.getByteBuffer(),
                    dst.getByteBuffer(),
                    src.getWidth(),
                    src.getHeight(),
                    src.getWidth(),
                    src.getHeight(),
                    color,
                    roundCorner,
                    fade,
                    true,
                    nativeTaskIDProvider.start());
        }
    }

    private void applyYesterColorOnAllocation(
            final Allocation src,
            final Allocation dst,
            final int color,
            final boolean roundCorner,
            final int fade,
            final CancellationToken cancellationToken) {
        RSEffectFactory rsEffectFactory = getRsFactory();

        final int w = src.a.a;
        final int h = src.a.b;

        // Fade 100 skips the filter, but corners are still drawn on dst when they are requested.
        if (fade == 100) {
            dst.a(w, h, src);
            if (roundCorner) {
                // OR-ing in 0xFF000000 forces the alpha byte to full, so the corners are opaque
                // whatever alpha the color carried.
                int rcColor = 0xFF000000 | color;
                // The corner radius is one fourteenth of the shorter side; for example, 1400 × 700
                // gives 50 pixels.
                float rcHeight = (float) Math.min(w, h) / 14;
                drawRoundCorners(dst, rcHeight, rcColor);
            }
            return;
        }

        // Each side is clamped to 640 on its own, so 1000 × 500 gives a 640 × 500 mask and the
        // aspect ratio is not kept.
        final int bmW = Math.min(w, 640);
        final int bmH = Math.min(h, 640);

        // A full-size, one-channel allocation that matches the ALPHA_8 bitmap created below.
        final Allocation copyGrey = rsEffectFactory.getAllocationElementUnsigned_8Pixel_A(w, h);

        rsEffectFactory.mScriptUtilsConvertToGrayforEach_root(src, copyGrey, cancellationToken);

        Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
        copyGrey.b(mask);
        // filter is false, so the mask is resampled without bilinear smoothing; the full-size mask
        // is recycled right after, because only the scaled bitmap is used.
        Bitmap maskScaled = Bitmap.createScaledBitmap(
                mask, bmW, bmH, false);
        mask.recycle();

        // The scaled bitmap is recycled as soon as the allocation has been created from it.
        final Allocation maskAllocation = rsEffectFactory.getAllocationFromBitmap(maskScaled);
        maskScaled.recycle();

        rsEffectFactory.mScriptYestercolorinvoke_set_params_yestercolor_foreach(
                src,
                dst,
                fade,
                copyGrey,
                maskAllocation,
                cancellationToken);

        // Both temporaries are destroyed once the script call has returned, so each call allocates
        // them again.
        copyGrey.destroy();
        maskAllocation.destroy();

        if (roundCorner) {
            int rcColor = 0xFF000000 | color;
            float rcHeight = (float) Math.min(w, h) / 14;
            drawRoundCorners(dst, rcHeight, rcColor);
        }
    }


    /**
     * Draws four filled corner regions onto an anti-aliased ARGB_8888 bitmap the size of the
     * allocation, then hands the bitmap to allocation.a and recycles it. Each region is bounded by
     * two image edges and a quarter arc of radius rc.
     */
    private void drawRoundCorners(Allocation allocation, float rc, int color) {
        int bmW = allocation.a.a;
        int bmH = allocation.a.b;

        Bitmap bm = Bitmap.createBitmap(bmW, bmH, Bitmap.Config.ARGB_8888);
        allocation.b(bm);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        RectF rectF;
        Path path = new Path();
        // Even-odd fill; the four closed sub-paths do not overlap at radius min(w, h) / 14, so
        // each one is filled.
        path.setFillType(Path.FillType.EVEN_ODD);

        // d is the side of the square that each quarter arc is taken from.
        float d = rc * 2;

        // Top-left: from the corner to (rc, 0), then an arc from the circle's top (-90°) sweeping
        // -90° to (0, rc), then closing back to the corner.
        path.moveTo(0, 0);
        path.lineTo(rc, 0);
        rectF = new RectF(0, 0, d, d);
        path.arcTo(rectF, -90, -90);
        path.close();

        // The other three corners mirror this, with the start angle and sweep sign chosen so that
        // each arc begins where its edge line ends.
        path.moveTo(bmW, 0);
        path.lineTo(bmW - rc, 0);
        rectF = new RectF(bmW - d, 0, bmW, d);
        path.arcTo(rectF, -90, 90);
        path.close();

        path.moveTo(0, bmH);
        path.lineTo(rc, bmH);
        rectF = new RectF(0, bmH - d, d, bmH);
        path.arcTo(rectF, 90, 90);
        path.close();

        path.moveTo(bmW, bmH);
        path.lineTo(bmW - rc, bmH);
        rectF = new RectF(bmW - d, bmH - d, bmW, bmH);
        path.arcTo(rectF, 90, -90);
        path.close();

        canvas.drawPath(path, paint);
        allocation.a(bm);
        bm.recycle();
    }

    /**
     * Advertises the RenderScript path; apply still decides per image.
     */
    @Override
    public boolean hasRenderScript() {
        return true;
    }
}
