/*
 * Reads the platform safe-area insets from libGDX and converts each one from logical units to
 * back-buffer pixels after capping it. Top and left are capped at 72 and right and bottom at 56,
 * the same amounts OrientationInsets uses as fixed values.
 */
package com.elvovex.lib.boot.plaf.impl.libgdx;

import com.badlogic.gdx.Gdx;

import app.display.Insets;

// Safe area insets, capped and scaled to back buffer pixels.
public final class SafeAreaInsets extends Insets.BaseInsets {

    @Override
    public final int getTop() {
        final int maxInset = 72;

        int height = Gdx.graphics.getHeight();
        // A logical height of 0 returns 0 instead of dividing by zero.
        if (height > 0) {
            int inset = Gdx.graphics.getSafeInsetTop();
            if(inset > maxInset) {
                inset = maxInset;
            }
            // Example: an inset of 90 is capped to 72. With back buffer 2400 and logical height
            // 800 that gives 72*2400/800 = 216.
            return inset * Gdx.graphics.getBackBufferHeight() / height;
        } else {
            return 0;
        }
    }

    @Override
    public final int getLeft() {
        final int maxInset = 72;

        int width = Gdx.graphics.getWidth();
        // A logical width of 0 returns 0, which guards the division below.
        if (width > 0) {
            int inset = Gdx.graphics.getSafeInsetLeft();
            if(inset > maxInset) {
                inset = maxInset;
            }

            return inset * Gdx.graphics.getBackBufferWidth() / width;
        } else {
            return 0;
        }
    }

    @Override
    public final int getRight() {
        final int maxInset = 56;

        int width = Gdx.graphics.getWidth();
        if (width > 0) {
            int inset = Gdx.graphics.getSafeInsetRight();
            if(inset > maxInset) {
                inset = maxInset;
            }

            // Example: an inset of 40 stays under the 56 cap. With back buffer 1080 and logical
            // width 360 it becomes 40*1080/360 = 120.
            return inset * Gdx.graphics.getBackBufferWidth() / width;
        } else {
            return 0;
        }
    }

    @Override
    public final int getBottom() {
        final int maxInset = 56;

        int height = Gdx.graphics.getHeight();
        if (height > 0) {
            int inset = Gdx.graphics.getSafeInsetBottom();
            if(inset > maxInset) {
                inset = maxInset;
            }

            // The cap is applied before scaling, so the largest result is 56 times the
            // back-buffer-to-logical ratio.
            return inset * Gdx.graphics.getBackBufferHeight() / height;
        } else {
            return 0;
        }
    }
}
