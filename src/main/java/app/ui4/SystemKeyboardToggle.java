package app.ui4;

import app.menu3.CheckBox;
import input.Keyboard;

/**
 * Check listener that switches to the system onscreen keyboard for this run only; the settings are
 * left unchanged.
 */
public final class SystemKeyboardToggle extends CheckBox.CheckListener {
    public final CheckBox checkBox;

    public SystemKeyboardToggle(final CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheck() {
        Keyboard.KeyboardModifiers.alter = checkBox.checked;
    }
}
