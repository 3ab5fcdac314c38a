package input;

import app.image.AbstractBitmap;

/**
 * A mouse cursor made by Mouse.createCursor: its frames, the delay of each frame and its hotspot.
 */
public final class Cursor {

    public final AbstractBitmap[] frames;
    public final int[] delays;
    public final int hotX;
    public final int hotY;

    public Cursor(AbstractBitmap[] frames, int[] delays, int hotX, int hotY) {
        this.frames = frames;
        this.delays = delays;
        this.hotX = hotX;
        this.hotY = hotY;
    }

}
