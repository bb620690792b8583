/*
 * Holds a packed ARGB color as an observable parameter, built from an int, from separate channels,
 * or from a dictionary's "value" number. Channel setters unpack the current color with
 * android.graphics.Color, replace one channel, repack it and notify observers; setValue replaces
 * the whole color.
 */
package com.renlenex.effects.parameter;

import android.graphics.Color;

import java.util.Collections;
import java.util.Map;

public class ColorParameter extends Parameter<Integer> {
    /**
     * Single source of truth; the channel getters derive from it on each call.
     */
    private int mColor;

    public ColorParameter(Map<String, Object> dictionary) {
        // A missing "value" throws NullPointerException; a non-integral number is truncated by
        // intValue.
        Number colorValue = (Number) dictionary.get("value");
        init(colorValue.intValue(), dictionary);
    }

    public ColorParameter(int color) {
        this(color, null);
    }

    public ColorParameter(int color, Map<String, Object> dictionary) {
        init(color, dictionary);
    }

    private void init(Number colorValue, Map<String, Object> dictionary) {
        mColor = colorValue.intValue();
        if (dictionary != null) {
            // Kept as a read-only view, so this class can't change the caller's map through it.
            mDefaultJsonObject = Collections.unmodifiableMap(dictionary);
        } else {
            mDefaultJsonObject = null;
        }
    }

    public ColorParameter(int red, int green, int blue) {
        this(red, green, blue, null);
    }

    public ColorParameter(int red, int green, int blue, Map<String, Object> dictionary) {
        // Alpha defaults to 255, a fully opaque color.
        this(255, red, green, blue, dictionary);
    }

    public ColorParameter(int alpha, int red, int green, int blue) {
        this(alpha, red, green, blue, null);
    }

    public ColorParameter(int alpha, int red, int green, int blue, Map<String, Object> dictionary) {
        this(Color.argb(alpha, red, green, blue), dictionary);
    }

    public void setAlpha(int alpha) {
        // Each setter rebuilds the color from the other three channels' current values and
        // notifies even when the channel is unchanged.
        mColor = Color.argb(alpha, getRed(), getGreen(), getBlue());
        setChanged();
        notifyObservers();
    }

    public void setRed(int red) {
        mColor = Color.argb(getAlpha(), red, getGreen(), getBlue());
        setChanged();
        notifyObservers();
    }

    public void setGreen(int green) {
        mColor = Color.argb(getAlpha(), getRed(), green, getBlue());
        setChanged();
        notifyObservers();
    }

    public void setBlue(int blue) {
        mColor = Color.argb(getAlpha(), getRed(), getGreen(), blue);
        setChanged();
        notifyObservers();
    }

    public int getAlpha() {
        return Color.alpha(mColor);
    }

    public int getRed() {
        return Color.red(mColor);
    }

    public int getGreen() {
        return Color.green(mColor);
    }

    public int getBlue() { return Color.blue(mColor); }

    @Override
    public boolean setValue(Object value) {
        if (notValid(value)) {
            return false;
        }
        // Reached only after notValid accepts the value; it is then cast to Integer and observers
        // are always told.
        mColor = (Integer) value;
        setChanged();
        notifyObservers();
        return true;
    }

    @Override
    public Integer getValue() {
        return mColor;
    }

    @Override
    public ParameterType getValueType() {
        return ParameterType.COLOR;
    }
}
