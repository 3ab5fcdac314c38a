/*
 * Keyboard backend for libGDX. It shows the platform on-screen keyboard when focus is requested
 * and hides it when focus is released. The focus target passed in is not used.
 */
package com.elvovex.lib.boot.plaf.impl.libgdx;

import com.badlogic.gdx.Gdx;

import app.geometry.Dimension;
import input.Keyboard;

public final class OnscreenKeyboardListener extends Keyboard.KeyboardBase {

    public final LibgdxApplication app;
    public final boolean onscreen;

    public OnscreenKeyboardListener(LibgdxApplication app, boolean onscreen) {
        super();
        this.app = app;
        this.onscreen = onscreen;
    }

    @Override
    public final void requestFocus(Keyboard.KeyboardFocusTarget focusTarget) {
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    @Override
    public final boolean isHardwareAttached() {
        // Always reports a hardware keyboard as attached, regardless of the onscreen flag.
        return true;
    }

    @Override
    public final void releaseFocus() {
        Gdx.input.setOnscreenKeyboardVisible(false);
    }

    @Override
    public final boolean isOnscreen() {
        return onscreen;
    }

    @Override
    public final Dimension getCursor() {
        // Reports the display size from the application, not a caret position.
        return app.getDisplaySize();
    }
}
