/*
 * Twenty-four modes numbered by ordinal from NORMAL = 0 to PLUS_LIGHTER = 23, e.g. OVERLAY = 3 and
 * CLEAR = 12; a new mode belongs at the end.
 */
package com.renlenex.effects.utils;

/**
 * Blend modes; the ordinal is the BLEND_MODE number of GLBlendInstruction's shader and the index
 * in the blend-mode EnumParameter, so the order must not change.
 */
public enum BlendMode {
    NORMAL,
    MULTIPLY,
    SCREEN,
    OVERLAY,
    DARKEN,
    LIGHTEN,
    COLOR_DODGE,
    COLOR_BURN,
    SOFT_LIGHT,
    HARD_LIGHT,
    DIFFERENCE,
    EXCLUSION,
    CLEAR,
    COPY,
    SOURCE_IN,
    SOURCE_OUT,
    SOURCE_ATOP,
    DESTINATION_OVER,
    DESTINATION_IN,
    DESTINATION_OUT,
    DESTINATION_ATOP,
    XOR,
    PLUS_DARKER,
    PLUS_LIGHTER
}
