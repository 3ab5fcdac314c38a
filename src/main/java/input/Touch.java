/*
 * Defines a touch input device that reports pointer changes to registered listeners. TouchBase
 * keeps no touch state of its own. It passes onPointer and reset to every listener in the order
 * they were added, with the pointer index, down flag, pressure and position unchanged.
 */
package input;

import app.store2.ObjectList;

public interface Touch extends InputDevice {

    public static final InputType TYPE = new InputType("Touch[i18n]: Touch");

    public static interface TouchListener {

        public void reset();
        public void onPointer(int index, boolean down, float pressure, int x, int y);

    }

    public void addListener(TouchListener listener);
    public void removeListener(TouchListener listener);

    public static abstract class TouchBase implements Touch, TouchListener {

        public final ObjectList<TouchListener> listeners = new ObjectList<>(4, 0);

        public final void addListener(TouchListener listener) {
            this.listeners.add(listener);
        }

        @Override
        public final InputType getType() {
            return Touch.TYPE;
        }

        /**
         * GestureDetector, as a listener, reads index 0 as primary and index 1 as secondary, and
         * ignores pressure.
         */
        public final void onPointer(int pointer, boolean down, float pressure, int x, int y) {
            for (int i = 0; i < this.listeners.size; ++i) {
                this.listeners.get(i).onPointer(pointer, down, pressure, x, y);
            }
        }

        public final void removeListener(TouchListener listener) {
            this.listeners.remove(listener);
        }

        public final void reset() {
            for (int i = 0; i < this.listeners.size; ++i) {
                this.listeners.get(i).reset();
            }
        }

    }

}
