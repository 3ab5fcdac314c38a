/*
 * Defines a keyboard input device that reports key presses and typed characters to registered
 * listeners. For onscreen keyboards it also takes focus requests and reports a cursor.
 * KeyboardBase is both a Keyboard and a KeyboardListener, so a source can push events into its
 * onKey and onChar. It records them and passes them on to its listeners in the order they were
 * added.
 */
package input;

import app.geometry.Dimension;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.store2.ObjectList;

public interface Keyboard extends InputDevice {

    public static final InputType TYPE = new InputType("Keyboard[i18n]: Keyboard");

    public void addListener(KeyboardListener listener);
    public void removeListener(KeyboardListener listener);


    public static interface KeyboardListener {

        public void onKey(KeyCode key, boolean down);
        public void onChar(char character);

    }

    /**
     * Key tracker kept up to date by KeyboardBase.onKey.
     */
    public abstract KeyboardState.KeyTracker getState();

    /**
     * CompositeKeyboard returns null here when it has no onscreen keyboard.
     */
    public abstract Dimension getCursor();

    public abstract boolean isHardwareAttached();

    /**
     * Returns whether the keyboard is an onscreen keyboard.
     */
    public abstract boolean isOnscreen();

    /**
     * Request to hide the onscreen keyboard
     */
    public abstract void releaseFocus();

    public abstract void requestFocus(KeyboardFocusTarget target);
    public static final class KeyboardFocusTarget {
    }

    public static final class KeyboardModifiers {

        public static boolean shift;
        public static boolean alter;

    }

    public static abstract class KeyboardBase implements Keyboard, KeyboardListener {

        public final KeyboardState.KeyTracker state = new KeyboardState.KeyTracker();

        public final ObjectList<KeyboardListener> listeners = new ObjectList<>(8, 0);

        public final KeyboardState.KeyTracker getState() {
            return this.state;
        }

        /**
         * Updates the tracker before notifying, so listeners that read getState already see this
         * key changed.
         */
        public final void onKey(KeyCode key, boolean down) {
            this.state.setPressed(key, down);
            for (int i = 0; i < this.listeners.size; ++i) {
                this.listeners.get(i).onKey(key, down);
            }
        }

        public final void onChar(char character) {
            for (int i = 0; i < this.listeners.size; ++i) {
                this.listeners.get(i).onChar(character);
            }
        }

        /**
         * Not final: CompositeKeyboard overrides it to subscribe to its sources when the first
         * listener arrives.
         */
        public void addListener(KeyboardListener listener) {
            this.listeners.add(listener);
        }

        public void removeListener(KeyboardListener listener) {
            this.listeners.remove(listener);
        }

        @Override
        public final InputType getType() {
            return TYPE;
        }

    }

}
