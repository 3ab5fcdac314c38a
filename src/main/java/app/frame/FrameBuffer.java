package app.frame;

import frame.FrameContext;
import graphics.Surface;

/**
 * Canvas that draws into an off-screen surface, carrying the time of the frame it renders.
 */
public final class FrameBuffer extends FrameContext.FrameEventBase {
    public final Surface surface;
    public long time;
    public double delta;

    public FrameBuffer(final Surface surface) {
        this.surface = surface;
        this.delegate = surface;
    }

    /**
     * Clears the surface before a new frame is drawn into it.
     */
    public void beginFrame() {
        this.surface.clearScreen();
    }

    /**
     * Sets the frame time; the delta is the time since the previous frame, in seconds.
     */
    public void setTime(final long time) {
        this.delta = this.time == 0L ? 0.0 : (time - this.time) / 1000.0;
        this.time = time;
    }

    @Override
    public double getFrameDelta() {
        return this.delta;
    }

    @Override
    public long getFrameTime() {
        return this.time;
    }
}
