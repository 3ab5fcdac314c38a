/*
 * Declares a marker type for screen targets and a size-change listener.
 */
package app.image;

public interface WindowHost {
    interface ScreenTarget {}

    interface SizeListener {
        void onSizeChanged(int id, int count);
    }
}
