package graphics;

/**
 * Update event of one frame: the time it happens at, and whether a widget has consumed it.
 */
public abstract class FrameEvent {

    /**
     * Event whose times are set directly.
     */
    public static final class FrameEventBuilder extends FrameEvent {
        public long elapsedMillis;
        public double elapsedSeconds;

        @Override
        public long getElapsedMillis() {
            return this.elapsedMillis;
        }
    }

    public boolean consumed;

    /**
     * Milliseconds elapsed at this frame.
     */
    public abstract long getElapsedMillis();

    public final long getTime() {
        return getElapsedMillis();
    }

    public final void consume() {
        this.consumed = true;
    }
}
