/*
 * Tween that changes only color. applyState calls setColor with value and restoreState calls
 * popColor, both only while eased progress is below 0.5. Both must see the same ms so the two
 * calls stay matched across the halfway point.
 */
package app.tween;

import app.graphics.Canvas;

// Hidden during the first half of the eased progress.
public final class BlinkEffect extends Tween {
    /**
     * Shared codec used to write and read this tween's value.
     */
    public static final BlinkEffectCodec SERIALIZER = new BlinkEffectCodec();

    @Override
    public final void restoreState(Canvas view, long ms) {
        final float t = easedProgress(ms);
        if (t < 0.5f) {
            view.popColor();
        }
    }

    @Override
    public final void applyState(Canvas view,
                            long ms, float x, float y, float w, float h, float a, float sx, float sy, float rot) {
        final float t = easedProgress(ms);
        if (t < 0.5f) {
            view.setColor(value);
        }
    }

    // Color applied by renderFrame.
    public int value;

    @Override
    public final float adjustX(float x, float y, long ms,
                               float w, float h, float a, float sx, float sy, float rot, float skew) {
        // Position passes through unchanged on both axes; adjustY does the same.
        return x;
    }

    @Override
    public final float adjustY(float x, float y, long ms,
                             float w, float h, float a, float sx, float sy, float rot, float skew) {
        return y;
    }

    @Override
    public final byte getId() {
        return 4;
    }
}
