/*
 * Mutable 2D float point with value equality and a distance helper. AffineMatrix.mapPoint reads
 * and overwrites it in place, and the Provider get method returns a new point with the same
 * coordinates.
 */
package app.geometry2;

import app.lifecycle.Provider;
import app.math.MathUtil;

public final class PointF implements Provider {
    public float x, y;

    public PointF() {
        this(0, 0);
    }

    public PointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public Object get() {
        return new PointF(x, y);
    }

    @Override
    public int hashCode() {
        // Multiplies the two components' Float hash codes; the product is symmetric, so (1,2) and
        // (2,1) hash alike.
        return
                Float.valueOf(x).hashCode() *
                        Float.valueOf(y).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PointF) {
            PointF point = (PointF) obj;
            float x = point.getX();
            float y = point.getY();
            return (this.x == x) && (this.y == y);
        }
        return false;
    }

    public float distance(final PointF to) {
        final float x = to.getX();
        final float y = to.getY();
        // Passes the sum of squared coordinate differences to MathUtil.sqrt; for (0,0) and (3,4)
        // that sum is 25.
        return MathUtil.sqrt((this.x - x) * (this.x - x) +
                (this.y - y) * (this.y - y));
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
