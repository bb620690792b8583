/*
 * Tints an image with a two-color vertical gradient, blends the source over it, then applies fixed
 * contrast and darkening steps and a final saturation. apply takes the two colors from parameters
 * or, when useCustomColors is set, from two fixed palettes by index. It passes them with hue,
 * saturation and fade to applyColorGradientEffect, copies the returned bitmap into the
 * destination, and recycles it. The helper draws through a chain of ARGB_8888 bitmaps and recycles
 * each one once the next has been drawn from it.
 */
package com.renlenex.effects.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.os.Parcel;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.ColorParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;
import com.renlenex.effects.utils.ColorMatrixUtil;

import java.util.Map;

class ColorGradientEffect extends MipmapEffect {
    private static ColorMatrix colorMatrix = new ColorMatrix();
    /**
     * These are five-entry palettes indexed by the customTopColors and customBottomColors
     * parameters. An index outside 0..4 throws ArrayIndexOutOfBoundsException.
     */
    private static final Integer[] GRADIENT_TOP_COLORS = {-1459926921, -1462361764, -1460434352, -1460898759, -1464549804};
    private static final Integer[] GRADIENT_BOTTOM_COLORS = {-1475747871, -1461155324, -1467724723, -1469774434, -1464305844};

    ColorGradientEffect(EffectsContext context) {
        super(context);
    }

    protected ColorGradientEffect(Parcel in) {
        super(in);
    }

    @Override
    protected void apply(ImageData source, ImageData dest, Map<String, Parameter<?>> params, CancellationToken cancelToken, EffectsWrapper.NativeTaskIDProvider nativeTaskIDProvider) {
        int fade = ((NumberParameter) params.get("fade")).getValue().intValue();
        int color1 = ((ColorParameter) params.get("color1")).getValue();
        int color2 = ((ColorParameter) params.get("color2")).getValue();
        int hue = ((NumberParameter) params.get("hue")).getValue().intValue();
        int saturation = ((NumberParameter) params.get("saturation")).getValue().intValue();
        boolean useCustomColors = ((NumberParameter) params.get("useCustomColors")).getBooleanValue();
        // When custom colors are on, the color1 and color2 parameters are overwritten by palette
        // entries.
        if (useCustomColors) {
            int colorIndex1 = ((NumberParameter) params.get("customTopColors")).getValue().intValue();
            int colorIndex2 = ((NumberParameter) params.get("customBottomColors")).getValue().intValue();
            color1 = GRADIENT_TOP_COLORS[colorIndex1].intValue();
            color2 = GRADIENT_BOTTOM_COLORS[colorIndex2].intValue();
        }
        // hue is passed as the helper's brightness argument and fade as its contrast argument.
        Bitmap result = applyColorGradientEffect(source.getBitmap(), color1, color2, hue, saturation, fade);
        dest.copyFrom(result);
        // The temporary bitmap is recycled only after its pixels have been copied into the
        // destination.
        result.recycle();
    }

    @Override
    public boolean hasRenderScript() {
        return false;
    }

    /**
     * Below Honeycomb the check returns false without trying. Otherwise it tries to use the
     * OVERLAY enum constant, and a platform that lacks it throws NoSuchFieldError, which is caught
     * and turned into false.
     */
    private static boolean isOverlayBlendSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return false;
        }
        try {
            PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.OVERLAY);
            new Paint().setXfermode(xfermode);
            return true;
        } catch (NoSuchFieldError e) {
            return false;
        }
    }

    private static Bitmap applyColorGradientEffect(Bitmap source, int color1, int color2, int brightness, int saturation, int contrast) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap overlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (overlay == null) {
            return null;
        }
        Canvas canvas = new Canvas(overlay);
        // The canvas is filled with a fixed color first, so transparent source areas show that
        // color in the result.
        canvas.drawColor(-16777216);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setColorFilter(ColorMatrixUtil.getColorMatrixFilter(0, 50));
        canvas.drawBitmap(source, 0.0f, 0.0f, paint);
        // A white wash with alpha 71 of 255 is laid over the filtered source to lighten the base.
        canvas.drawColor(Color.argb(71, 255, 255, 255));
        canvas.save();
        // Rotated so the gradient runs from top to bottom
        canvas.rotate(90.0f);
        // After the 90-degree rotation, translating by -width brings the drawing back into view. A
        // rectangle of height by width in rotated space then covers the whole bitmap. Example: for
        // a 200x300 image the 300x200 rectangle maps back onto 200x300.
        canvas.translate(0.0f, -width);
        Paint paint2 = new Paint();
        paint2.setFilterBitmap(true);
        int[] colors = {color1, color2};
        // A brightness of 0 draws the gradient without any color filter.
        if (brightness != 0) {
            paint2.setColorFilter(ColorMatrixUtil.getColorMatrixFilter(4, brightness));
        }
        paint2.setShader(new LinearGradient(0.0f, 0.0f, height, 0.0f, colors, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0.0f, 0.0f, height, width, paint2);
        paint2.setShader(null);
        // Restoring the saved state undoes the rotation, so later draws use the normal
        // coordinates.
        canvas.restore();
        Paint paint3 = new Paint();
        paint3.setFilterBitmap(true);
        if (!isOverlayBlendSupported()) {
            return null;
        }
        paint3.setColorFilter(ColorMatrixUtil.getColorMatrixFilter(0, 0));
        // The source is drawn again at alpha 122 with OVERLAY blending on top of the gradient.
        paint3.setAlpha(122);
        paint3.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        canvas.drawBitmap(source, 0.0f, 0.0f, paint3);
        Paint overlayPaint = new Paint();
        overlayPaint.setFilterBitmap(true);
        ColorMatrix cm = new ColorMatrix();
        // R, G and B are scaled by 1.12, so 200 becomes 224 and 240 clamps to 255.
        cm.set(new float[]{1.12f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.12f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.12f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        overlayPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        Bitmap bmOverlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (bmOverlay == null) {
            return null;
        }
        Canvas brightnessCanvas = new Canvas(bmOverlay);
        brightnessCanvas.drawBitmap(overlay, 0.0f, 0.0f, overlayPaint);
        // The previous bitmap is recycled only after it has been drawn into the next one; the same
        // order holds at each later step.
        overlay.recycle();
        ColorMatrix cm2 = new ColorMatrix();
        // A fixed 9 is subtracted from each RGB channel, so 100 becomes 91 and values below 9
        // clamp to 0.
        cm2.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, -9.0f, 0.0f, 1.0f, 0.0f, 0.0f, -9.0f, 0.0f, 0.0f, 1.0f, 0.0f, -9.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        overlayPaint.setColorFilter(new ColorMatrixColorFilter(cm2));
        Bitmap bmOverlay2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (bmOverlay2 == null) {
            return null;
        }
        Canvas saturationCanvas = new Canvas(bmOverlay2);
        saturationCanvas.drawBitmap(bmOverlay, 0.0f, 0.0f, overlayPaint);
        bmOverlay.recycle();
        ColorMatrix cm3 = new ColorMatrix();
        // Saturation 100 maps to 1.0 and keeps the colors, 0 gives grayscale, and values above 100
        // boost saturation.
        cm3.setSaturation(saturation / 100.0f);
        overlayPaint.setColorFilter(new ColorMatrixColorFilter(cm3));
        Bitmap bmOverlay3 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (bmOverlay3 == null) {
            return null;
        }
        Canvas contrastCanvas = new Canvas(bmOverlay3);
        contrastCanvas.drawBitmap(bmOverlay2, 0.0f, 0.0f, overlayPaint);
        bmOverlay2.recycle();
        return bmOverlay3;
    }
}
