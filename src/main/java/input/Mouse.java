/*
 * Defines a mouse input device: cursor creation and display, position and button queries, and
 * listener registration. MouseBase relays events from a source: it records the latest position and
 * button states, then calls every listener in the order they were added. Button numbers are
 * MouseButton ordinals, so index 0 is L, 1 is R, 2 is M, 3 is B and 4 is F.
 */
package input;

import app.image.AbstractBitmap;
import app.store2.ObjectList;

public interface Mouse extends InputDevice {

    public final static InputType TYPE = new InputType("Mouse[i18n]: Mouse");


    public static interface MouseListener {

        public void reset();
        public void onScroll(float value);
        public void onMove(int x, int y);
        public void onButton(int x, int y, int button, boolean down);

    }

    /**
     * Creates a mouse cursor from the given frames.
     *
     */
    public Cursor createCursor(AbstractBitmap[] frames, int[] delays, int hotX, int hotY);

    /**
     * Release a previously registered Cursor.
     *
     */
    public void releaseCursor();

    /**
     * Activates the cursor specified.
     *
     * @param cursorName The cursor to show.
     */
    public void setCursor(Cursor cursorName);

    public void showCursor(Cursor cursorName);

    public void hideCursor(Cursor cursorName);


    public int getX();
    public int getY();
    public boolean isLeftDown();
    public boolean isRightDown();

    public void addListener(Mouse.MouseListener listener);
    public void removeListener(Mouse.MouseListener listener);

    public void resetCursor();

    public void setFullscreenState(FullscreenState state);


    enum MouseButton {

        L("L"),
        R("R"),
        M("M"),
        B("B"),
        F("F");

        /**
         * Cached values() array; its length sizes MouseBase.buttons, and the ordinals double as
         * button numbers.
         */
        public static final MouseButton[] VALUES = values();

        public final String label;

        private MouseButton(String label) {
            this.label = label;
        }

        public final String toString() {
            return this.label;
        }

    }

    public static abstract class MouseBase implements Mouse, MouseListener {

        public final ObjectList<MouseListener> listeners = new ObjectList<>(4, 0);

        public int x = 0;
        public int y = 0;
        /**
         * One flag per MouseButton, indexed by the button number passed to onButton.
         */
        public final boolean[] buttons = new boolean[Mouse.MouseButton.VALUES.length];

        public final void addListener(MouseListener listener) {
            this.listeners.add(listener);
        }

        /**
         * Reads the flag at the L ordinal, 0, as set by onButton.
         */
        public final boolean isLeftDown() {
            return this.buttons[Mouse.MouseButton.L.ordinal()];
        }

        public final int getX() {
            return this.x;
        }

        public final boolean isRightDown() {
            return this.buttons[Mouse.MouseButton.R.ordinal()];
        }

        /**
         * Out-of-range button numbers are not stored but still reach listeners. For example,
         * button 7 leaves buttons unchanged, and GestureDetector then only updates positions.
         */
        public final void onButton(int x, int y, int button, boolean down) {
            this.x = x;
            this.y = y;
            if (button >= 0 && button < this.buttons.length) {
                this.buttons[button] = down;
            }
            for (int i = 0; i < this.listeners.size; ++i) {
                this.listeners.get(i).onButton(x, y, button, down);
            }
        }

        /**
         * Stores the position before notifying, so listeners calling getX or getY see the new one.
         */
        public final void onMove(int x, int y) {
            this.x = x;
            this.y = y;
            for (int i = 0; i < this.listeners.size; ++i) {
                this.listeners.get(i).onMove(x, y);
            }
        }

        /**
         * Scroll changes no stored state; it is only forwarded.
         */
        public final void onScroll(float value) {
            for (int i = 0; i < this.listeners.size; ++i) {
                this.listeners.get(i).onScroll(value);
            }
        }

        public final void removeListener(Mouse.MouseListener listener) {
            this.listeners.remove(listener);
        }

        /**
         * Forwards reset only; x, y and buttons keep their values.
         */
        public final void reset() {
            for (int i = 0; i < this.listeners.size; ++i) {
                this.listeners.get(i).reset();
            }
        }

        public final int getY() {
            return this.y;
        }

        @Override
        public final InputType getType() {
            return TYPE;
        }

    }

}
