/*
 * Mutable x and y fields with no methods, read and written directly.
 */
package com.renlenex.effects.utils.matrix;

/**
 * Point mapped by Camera; only x and y are used, z counts as 0.
 */
public class Vector3 {

    public float x, y;
}
