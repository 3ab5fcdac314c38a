package app.ui4;

import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.menu3.EditField;
import app.settings.ClientSettings;

/**
 * Field showing the key bound to one key slot; while it has focus, the next key pressed becomes
 * the shown key and is passed to the listener, which stores the binding.
 */
public final class KeyBindingField extends EditField {

    public KeyListener listener;
    public Object target;

    public KeyBindingField() {
        super(32);
    }

    /**
     * Binds the field to a slot and shows the key the settings map it to, or the slot's own key
     * when none is mapped.
     */
    public final void setup(final KeyCode slot, final ClientSettings settings) {
        this.target = new KeyTarget(slot);
        final KeyCode bound = settings.keyboardMapping != null ? settings.keyboardMapping.pairs.get(slot) : null;
        setText((bound != null ? bound : slot).label);
    }

    @Override
    public final boolean dispatchKey(final KeyboardState state, final KeyCode key, final boolean down) {
        if (!this.focusable) {
            return false;
        }
        if (down) {
            setText(key.label);
            if (this.listener != null) {
                this.listener.onEvent(key);
            }
        }
        return true;
    }

    /**
     * Typed characters are not inserted; the key press alone sets the field.
     */
    @Override
    public final boolean dispatchChar(final KeyboardState state, final char c) {
        return this.focusable;
    }

    /** Told the key the player pressed. */
    public interface KeyListener {
        void onEvent(KeyCode keyCode);
    }

    /** The slot a field binds: the key the action uses when nothing is mapped. */
    public static final class KeyTarget {
        public final KeyCode slot;

        public KeyTarget(final KeyCode slot) {
            this.slot = slot;
        }

        public final KeyCode key() {
            return this.slot;
        }
    }
}
