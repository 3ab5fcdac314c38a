package app.coroutines;

/**
 * A frame that can report the frame that called it.
 */
public interface CallerFrame {

    /**
     * Returns the frame that is directly above the current frame.
     */
    CallerFrame getCallerFrame();

}
