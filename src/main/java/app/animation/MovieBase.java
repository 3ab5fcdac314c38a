package app.animation;

import com.android.billingclient.api.ClientHelpers;
import app.image.Dimensions;
import app.image.FullRenderSurface;
import app.image.RenderSurface;
import app.log2.Log2;
import app.store2.ObjectList;

/** Base class for movie representations. */
public abstract class MovieBase<V extends Dimensions>
 implements RenderSurface, FullRenderSurface {
    // Fields

    /** The picture. */
    public V graphic;
    /** The logical dimensions. */
    public final int width, height;
    /** The animation's frames. */
    public final ObjectList<Frame> frames;
    /**
     * Never read inside this class; the shortcut constructor always sets it to Integer.MAX_VALUE,
     * which copy() treats as the sign that posY is reset to zero.
     */
    public final int loopLimit;
    /** The loop length in milliseconds (0 = the latest frame end). */
    public int loopCount;
    /**
     * Both are zero after the shortcut constructor; the full constructor takes them from the
     * caller unchanged.
     */
    public int posX, posY;

    // ========================================================================
    // Instance lifecycle
    // ========================================================================

    /**
     * Constructor.
     * 
     * @param graphic
     * @param zeroFrames whether to start without a frame covering the whole graphic
     */
    public MovieBase(V graphic, boolean zeroFrames) {
        this.graphic = graphic;
        // Logical size is taken from the graphic once and stays fixed even if the graphic is later
        // replaced.
        width = graphic.getWidth();
        height = graphic.getHeight();
        loopLimit = Integer.MAX_VALUE;
        posX = posY = 0;
        frames = new ObjectList<>(1, 0);
        if (!zeroFrames) {
            // A default frame maps the whole graphic onto the whole logical area, with start and
            // length both zero.
            addFrame(new Frame(0, 0, 0, 0, width, height, 0, width, height));
        }
    }

    /** Create an empty animation. */
    public MovieBase(V graphic, int width, int height, int loopLimit, int posX, int posY,
     int frameCount) {
        this.graphic = graphic;
        this.width = width;
        this.height = height;
        this.loopLimit = loopLimit;
        this.posX = posX;
        this.posY = posY;
        // frameCount only sizes the list; the movie still starts with no frames.
        frames = new ObjectList<>(frameCount, 0);
    }

    // ========================================================================
    // Configuration
    // ========================================================================

    /** Set the loop count. */
    public abstract void setLoopCount(int loopCount);

    /**
     * Append the specified frame.
     *
     * @param frame
     */
    public final void addFrame(Frame frame) {
        // Goes through the overridable insertFrame, so subclass checks and sink updates apply to
        // appends too.
        insertFrame(frame, frames.size);
    }

    /**
     * Insert a frame at a specified position.
     *
     * <p>Logs a warning if the frame's region lies outside the graphic.
     *
     * @param frame
     * @param at
     */
    public void insertFrame(Frame frame, int at) {
        // With a null graphic no bounds check is done and any frame is accepted.
        if (graphic != null) {
            int width = graphic.getWidth();
            int height = graphic.getHeight();
            // The sum checks reject negative sizes that would pull the far edge below zero; e.g. a
            // 10x10 graphic rejects gridX 8 with width 4, since 12 > 10.
            if (frame.gridX < 0 || frame.gridY < 0
             || frame.gridX + frame.gridWidth < 0 || frame.gridY + frame.gridHeight < 0
             || frame.gridX >= width || frame.gridY >= height
             || frame.gridX + frame.gridWidth > width || frame.gridY + frame.gridHeight > height) {
                StringBuilder builder = new StringBuilder();
                builder.append("Movie: frame (");
                builder.append(frame.gridX);builder.append(",");builder.append(frame.gridY);builder.append(")");
                builder.append(frame.gridWidth);builder.append("x");builder.append(frame.gridHeight);
                builder.append(" is out of bounds for graphic with ");builder.append(width);
                builder.append("x");builder.append(height);builder.append(".");
                Log2.warn(builder.toString());
            }
        }
        // Out-of-bounds frames are still inserted; the check only warns.
        frames.insert(at, frame);
    }

    /** Get the frame at the specified position. */
    public final Frame getFrame(int at) {
        return frames.get(at);
    }

    /** Whether the movie has no frames. */
    public final boolean isEmpty() {
        return frames.size == 0;
    }

    // ========================================================================
    // State
    // ========================================================================

    /** Get the latest frame end time. */
    public final int totalDuration() {
        // Returns the largest start+length, not the sum of lengths; with no frames it is 0.
        int sum=0;
        for (int i=0; i<frames.size; i++) {
            Frame frame = frames.get(i);
            int max = frame.start+frame.length;
            if (max>sum) sum=max;
        }
        return sum;
    }

    /** Determine if any frame does not span the whole loop. */
    public final boolean hasPartialFrame() {
        int loopCount = resolveLoopCount();
        // A zero loop with no explicit count means no frames, or only zero-length frames at time
        // 0.
        if (loopCount == 0) return false;
        for (int i=0; i<frames.size; i++) {
            Frame frame = frames.get(i);
            // A frame counts as full only when it starts at 0 and lasts exactly the resolved loop
            // length.
            if (frame.start != 0 || frame.length != loopCount) return true;
        }
        return false;
    }

    /** Get the loop length in milliseconds, falling back to the latest frame end. */
    public final int resolveLoopCount() {
        // e.g. loopCount 0 with frames ending at 400 and 700 ms resolves to 700.
        return loopCount==0?totalDuration():loopCount;
    }

    // ========================================================================
    // View
    // ========================================================================

    @Override public final int scaleY(int y) {return ClientHelpers.heightForWidth(y,width,height);}
    @Override public final int scaleX(int x) {return ClientHelpers.widthForHeight(x,width,height);}
    /** Get the unscaled content width. */
    @Override public final int getWidth() {return width;}
    /** Get the unscaled content height. */
    @Override public final int getHeight() {return height;}
    /** Get the unscaled content height. */
    public final int getStoredHeight() {return height;}
}
