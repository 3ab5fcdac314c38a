/*
 * Holds a frame rate and its frame interval in microseconds; 60 gives 1000000 / 60 = 16666.
 * Integer.MAX_VALUE yields an interval of 0, and a rate of 0 throws ArithmeticException.
 */
package app.display;

public final class FrameTimer {
    public int frameIntervalUs;
    public long lastTimestamp;
    public int frameRate;

    public FrameTimer(int frameRate) {
        this.frameRate = frameRate;
        if (frameRate == Integer.MAX_VALUE) {
            this.frameIntervalUs = 0;
        } else {
            this.frameIntervalUs = 1000000 / frameRate;
        }
        this.lastTimestamp = 0;
    }

    public final int getFrameRate() {
        return this.frameRate;
    }
}
