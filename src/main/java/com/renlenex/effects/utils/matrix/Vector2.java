/*
 * Mutable 2D float point; set() overwrites both coordinates together.
 */
package com.renlenex.effects.utils.matrix;

public class Vector2 {

    public float x, y;

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
