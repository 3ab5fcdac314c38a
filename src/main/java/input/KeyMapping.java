package input;

import app.error.UncheckedException;
import app.keys.KeyCode;

public final class KeyMapping {

    public enum KeyEventType {
        /**
         * A regular input key.
         */
        INPUT,
        /**
         * Shift on/off
         */
        SHIFT,
        /**
         * Alter on/off
         */
        ALTER,
        /**
         * Elect on/off
         */
        ELECT,
        CLOSE
    }

    public static final class KeyEvent {

        public final KeyCombo combo;
        public final KeyEventType type;
        public final boolean pressed;
        /**
         * The char the knob provides, or '\0' if there is none.
         */
        public final char character;
        /**
         * The key the knob provides, or null if there is none.
         */
        public final KeyCode key;
        /**
         * Position (column, row), size and flags of the knob in the layout.
         */
        public final int column, row, size, flags;

        /**
         * Short form for a plain input key that is not pressed, with size 2.
         */
        public KeyEvent(KeyCombo combo, char character, KeyCode key, int column, int row) {
            this(combo, KeyEventType.INPUT, false, character, key, column, row, 2);
        }

        public KeyEvent(
                KeyCombo combo, KeyEventType type, boolean pressed, char character, KeyCode key,
                int column, int row, int size)
        {
            // A char with no key is rejected; special characters must use an unknown key code
            // instead of null.
            if (character != (char)0 && key == null) {
                throw new UncheckedException("If there is a char, a key needs to be assigned. Use Key.UNKNOWN for special characters.");
            }
            // a non-input key shouldn't have code and codeKey
            if (type != KeyEventType.INPUT && (character != (char)0 || key != null)) {
                throw new UncheckedException("Non-INPUT type knobs cannot have a code or codeKey.");
            }
            this.combo = combo;
            this.type = type;
            this.pressed = pressed;
            this.character = character;
            this.key = key;
            this.column = column;
            this.row = row;
            this.size = size;
            // flags is always 2 no matter which constructor is used.
            this.flags = 2;
        }

    }

    public static final class KeyCombo {

        public final KeyComboSet set;

        public final KeyEvent[] events;

        public KeyCombo(KeyComboSet set, KeyEvent[] events) {
            this.set = set;
            this.events = events;
        }

    }

    public static final class KeyComboSet {

        public final KeyCombo[] combos;

        public KeyComboSet(KeyCombo[] combos) {
            this.combos = combos;
        }

    }

    /**
     * Global layout shared by every user of KeyMapping; it stays null until assigned.
     */
    public static KeyComboSet layout;

    // modifier keys
    public static boolean shiftDown = false;
    public static boolean alterDown = false;

    public static boolean electDown = false;

}
