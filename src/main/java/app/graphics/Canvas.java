package app.graphics;

import graphics.Canvas2;

/**
 * Canvas of one frame: a drawing surface that also knows the time of the frame it draws.
 */
public interface Canvas extends Canvas2 {
    /**
     * Seconds since the previous frame.
     */
    double getFrameDelta();

    /**
     * Time of this frame in milliseconds.
     */
    long getFrameTime();

    default long getTime() {
        return getFrameTime();
    }

    default long now() {
        return getFrameTime();
    }

    default long time() {
        return getFrameTime();
    }

    default long currentTime() {
        return getFrameTime();
    }

    default long getElapsedMillis() {
        return getFrameTime();
    }

    default long getState() {
        return getFrameTime();
    }

    default long getOpacity() {
        return getFrameTime();
    }

    default void pop() {
        popTransform();
    }

    default void applyPadding(final float x, final float y) {
        pushTranslation(x, y);
    }

    default void removePadding() {
        popTransform();
    }

    default void setTint(final int color) {
        setColor(color);
    }

    default float getWidth() {
        return getPixelWidthX();
    }

}
