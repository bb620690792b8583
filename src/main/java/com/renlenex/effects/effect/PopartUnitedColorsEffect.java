/*
 * Recolours the image in a pop-art style using four groups of settings, each a mode index plus two
 * colours picked from fixed tables, all passed with fade to one native routine.
 */
package com.renlenex.effects.effect;

import android.os.Parcel;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.parameter.EnumParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;

import java.util.Map;

class PopartUnitedColorsEffect extends MipmapEffect {

    /**
     * Colour table for the first colour of each group, as 24-bit RGB values; the colorN1
     * parameters index into it, so they must stay in 0..3.
     */
    private static final int[] MODE_COLOR_1 = {
            0xFFF700, //yellow
            0xF3FF00, //lime
            0xBCFF6F, //light green
            0xFFA1DB, //pink
    };

    /**
     * Colour table for the second colour of each group, indexed by the colorN2 parameters; an
     * index outside 0..3 throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] MODE_COLOR_2 = {
            0xFF0000, //red
            0x0084FF, //sky blue
            0xAD3232, //dark red
            0x1B6826, //Green
    };

    PopartUnitedColorsEffect(EffectsContext context) {
        super(context);
    }

    protected PopartUnitedColorsEffect(Parcel in) {
        super(in);
    }

    @Override
    protected void apply(final ImageData source, final ImageData dest, final Map<String, Parameter<?>> parameters, final CancellationToken ct, EffectsWrapper.NativeTaskIDProvider taskId) {
        final int fade = ((NumberParameter) parameters.get("fade")).getValue().intValue();

        final int color11 = ((NumberParameter) parameters.get("color11")).getValue().intValue();
        final int color12 = ((NumberParameter) parameters.get("color12")).getValue().intValue();
        // The mode comes from the enum option's position rather than its value, so reordering the
        // options changes which mode the native code gets.
        final int mode1 = ((EnumParameter) parameters.get("mode1")).getIndex();

        final int color21 = ((NumberParameter) parameters.get("color21")).getValue().intValue();
        final int color22 = ((NumberParameter) parameters.get("color22")).getValue().intValue();
        final int mode2 = ((EnumParameter) parameters.get("mode2")).getIndex();

        final int color31 = ((NumberParameter) parameters.get("color31")).getValue().intValue();
        final int color32 = ((NumberParameter) parameters.get("color32")).getValue().intValue();
        final int mode3 = ((EnumParameter) parameters.get("mode3")).getIndex();

        final int color41 = ((NumberParameter) parameters.get("color41")).getValue().intValue();
        final int color42 = ((NumberParameter) parameters.get("color42")).getValue().intValue();
        final int mode4 = ((EnumParameter) parameters.get("mode4")).getIndex();

        // Colour parameters are table indexes here, not colours; for example color11 = 2 sends
        // 0xBCFF6F.
        EffectsWrapper.popartunitedcolors4buf(source.getByteBuffer(), dest.getByteBuffer(), source.getWidth(), source.getHeight(), source.getWidth(), source.getHeight(), mode1, MODE_COLOR_1[color11], MODE_COLOR_2[color12], mode2, MODE_COLOR_1[color21], MODE_COLOR_2[color22], mode3, MODE_COLOR_1[color31], MODE_COLOR_2[color32], mode4, MODE_COLOR_1[color41], MODE_COLOR_2[color42], fade);
    }

    @Override
    public boolean hasRenderScript() {
        return false;
    }

    /**
     * Overridden to report 0 to the base class, separate from the fade read from the parameters in
     * apply.
     */
    @Override
    protected int getFadeValue() {
        return 0;
    }
}
