/*
 * Multiplies each dimension by a fixed factor and rounds with MathUtil.round, ignoring density and
 * the other dimension; a factor of 1.5 turns 100x60 into 150x90.
 */
package app.display;

import app.math.MathUtil;

/**
 * Scales a size by a fixed factor.
 */
public final class FixedScaler implements Scaler {

    public final float factor;

    public FixedScaler(float factor) {
        this.factor = factor;
    }

    @Override
    public final int scaleWidth(int width, float density, int height) {
        return MathUtil.round(width * factor);
    }

    @Override
    public final int scaleHeight(int width, float density, int height) {
        return MathUtil.round(height * factor);
    }
}
