/*
 * Mutable RGBA value with 0-1 float components, plus a converter from packed colour ints.
 */
package com.renlenex.effects.utils;

/**
 * RGBA colour with float components from 0 to 1, the form glClearColor takes.
 */
public class Color {

    public static final Color BLACK = new Color(0f, 0f, 0f, 1f);
    public static final Color DARK_GRAY = new Color(0.25f, 0.25f, 0.25f, 1f);

    public float r, g, b, a;

    public Color(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    /**
     * From an Android ARGB int, e.g. 0xFF808080 gives r = g = b = 128 / 255, a = 1.
     */
    public static Color getColorFromInt(int color) {
        // Each channel is shifted down and masked to 0-255 before dividing; alpha uses >>> so a
        // negative int such as 0xFF000000 still yields 255, giving a = 1.
        return new Color(((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f,
                (color & 0xFF) / 255f, ((color >>> 24) & 0xFF) / 255f);
    }
}
