/*
 * Uses fixed inset amounts of 72 and 56 logical units, converted to back-buffer pixels.
 * Orientation is taken from the debug overlay's size, not from the screen.
 */
package com.elvovex.lib.boot.plaf.impl.libgdx;

import com.badlogic.gdx.Gdx;

import app.display.Insets;
import app.ui6.Layouts;
import app.widget2.FocusContainer;

// Fixed insets: top and bottom in portrait, left and right in landscape.
public final class OrientationInsets extends Insets.BaseInsets {

    @Override
    public final int getTop() {
        FocusContainer overlay = Layouts.debugOverlay;
        boolean portrait = overlay.width < overlay.height;
        // Example: back buffer height 2400 and logical height 800 give 2400*72/800 = 216. A square
        // overlay counts as landscape, so it yields 0 here.
        return portrait ? (Gdx.graphics.getBackBufferHeight()) * 72 / Gdx.graphics.getHeight() : 0;
    }

    @Override
    public final int getLeft() {
        FocusContainer overlay = Layouts.debugOverlay;
        boolean portrait = overlay.width < overlay.height;
        return !portrait ? (Gdx.graphics.getBackBufferWidth()) * 72 / Gdx.graphics.getWidth() : 0;
    }

    @Override
    public final int getRight() {
        FocusContainer overlay = Layouts.debugOverlay;
        boolean portrait = overlay.width < overlay.height;
        // Right uses 56 units, the same as bottom uses in portrait. Multiplying before dividing
        // keeps precision in integer math.
        return !portrait ? (Gdx.graphics.getBackBufferWidth()) * 56 / Gdx.graphics.getWidth() : 0;
    }

    @Override
    public final int getBottom() {
        FocusContainer overlay = Layouts.debugOverlay;
        boolean portrait = overlay.width < overlay.height;
        return portrait ? (Gdx.graphics.getBackBufferHeight()) * 56 / Gdx.graphics.getHeight() : 0;
    }
}
