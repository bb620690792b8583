/*
 * Clamps a float into [min, max]; NaN fails both comparisons and is returned unchanged.
 */
package com.renlenex.effects.utils;

public class MathUtils {

    public static float clamp(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }
}
