package app.ui4;

import app.menu3.CheckBox;
import input.Keyboard;

/**
 * Check listener that turns the onscreen keyboard on or off for this run only; the settings are
 * left unchanged.
 */
public final class OnscreenKeyboardToggle extends CheckBox.CheckListener {
    public final CheckBox checkBox;

    public OnscreenKeyboardToggle(final CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheck() {
        Keyboard.KeyboardModifiers.shift = checkBox.checked;
    }
}
