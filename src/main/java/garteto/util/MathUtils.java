/*
 * Float helpers for touch code: one clamps a value into a range and one gives the distance between
 * two points.
 */
package garteto.util;

import android.graphics.PointF;

/**
 * Small float helpers for touch handling.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /**
     * Limits value to min..max.
     */
    public static float clip(float value, float min, float max) {
        // The value is capped at max first and then raised to min. For example, clip(5, 0, 3)
        // gives 3 and clip(-1, 0, 3) gives 0. If min is greater than max, the result is always
        // min.
        return Math.max(min, Math.min(max, value));
    }

    public static float dist(PointF a, PointF b) {
        return dist(a.x, a.y, b.x, b.y);
    }

    public static float dist(float x1, float y1, float x2, float y2) {
        // Math.hypot gives the Euclidean distance in double, narrowed to float. For example, (0,0)
        // to (3,4) gives 5.
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }
}
