package scale;

import glyphs.Polygon;

/**
 * Scales a length by a fraction and adds an offset, optionally drawing the result as a y value.
 */
public final class Fractions {

    private Fractions() {
    }

    public static float fraction(float value, float scale, float divisor, float offset) {
        return value * scale / divisor + offset;
    }

    /**
     * Returns the scaled value and draws a line to (x, that value).
     */
    public static float addWithY(float value, float scale, float divisor, float offset, Polygon.PathBuilder builder, float x) {
        float y = value * scale / divisor + offset;
        builder.lineTo(x, y);
        return y;
    }
}
