package app.layout2;

import app.components.Handler4;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.graphics.Canvas;
import app.frame.FrameBuffer;
import app.resource.Resources;
import graphics.Surface;
import app.layout3.GridElement;
import app.log2.Log2;
import app.runtime.AppRegistry;
import app.tree3.Sequence;
import app.widget2.ContainerWidget;
import app.widget2.ContentWrapper;
import app.widget2.Widget;

/**
 * Wrapper that caches its child's rendered output in an off-screen buffer,
 * re-rendering it only when the buffer is marked dirty (e.g. on a size change).
 *
 * <p>When hidden (via {@link #setFocused(boolean)}), the buffer is released
 * if the pane is releasable.</p>
 */
public class BufferedPane<C extends ContainerWidget> extends ContentWrapper<GridElement, C> {

    /**
     * Guards only the shown flag. The buffer fields are read and written outside this lock.
     */
    public final Object lock = new Object();
    public OwnerRef ownerRef;
    public FrameBuffer buffer = null;
    public boolean releasable;
    public boolean bufferDirty = true;
    public boolean bufferFailed = false;
    public boolean shown = false;

    public BufferedPane() {
        this(new Handler4((StyleParser) StyleParser.Holder.instance), null, false);
    }
    public BufferedPane(Handler4 style, ContainerWidget content, boolean ownReference) {
        super(style);
        if (content != null) {
            setChild(content);
        }
        // A pane holding its own reference is never releasable, so its buffer survives losing
        // focus.
        if (ownReference) {
            ownerRef = new OwnerRef(this);
            this.releasable = false;
        } else {
            this.releasable = true;
        }
    }
    // === FACTORY METHOD ===

    @Override
    public final Sequence createHost() {
        return (Sequence) super.getContent();
    }

    @Override
    public final void setStyle(UiProvider style) {
        replaceHost(style, new Handler4((StyleParser) style));
    }

    // === ADAPTERS OF CONTAINER ===

    @Override
    public final void setFocused(boolean focused) {
        super.setFocused(focused);

        synchronized (lock) {
            shown = focused;
        }

        // Releasing here still depends on the releasable flag, which is checked inside
        // releaseBuffer.
        if (!focused) {
            releaseBuffer();
        }
    }
    @Override
    public final void setSize(int width, int height) {
        Widget widget = getChild();
        // A change is detected against the child's current size before super updates it. This runs
        // before the call that resizes the child.
        if (widget == null || width != widget.getWidth() || height != widget.getHeight()) {
            bufferDirty = true;
        }

        super.setSize(width, height);
    }

    /**
     * Releases the surface buffer if the owner is no longer shown and
     * is marked releasable. Called automatically when focus is lost.
     */
    public final void releaseBuffer() {
        boolean release = false;
        // The decision is taken under the lock, while the surface is released outside it.
        synchronized (lock) {
            if (!shown && releasable) {
                release = true;
            }
        }
        if (release && buffer != null) {
            buffer.surface.release();
            buffer = null;
            Log2.debug("GUIBuffer.buffer released.");
            // Marking the buffer dirty forces a full re-render into a new buffer on the next
            // paint.
            bufferDirty = true;
        }
    }

    /**
     * Renders the child into the internal off-screen buffer (if dirty and
     * the buffer is missing or its size changed), then blits the buffer to
     * the target canvas. Once buffer allocation fails it is not retried.
     */
    @Override
    public final void paint(Canvas canvas) {
        if (bufferDirty) {
            int width = this.width;
            int height = this.height;
            boolean recreate;
            recreate = (buffer == null ||
                    buffer.surface.getWidth() != width || buffer.surface.getHeight() != height);
            // After one failure, recreation is never attempted again, and the pane stops painting
            // its child.
            recreate = recreate && !bufferFailed;
            if (recreate) {
                try {
                    if (buffer != null) {
                        buffer.surface.release();
                        buffer = null;
                        Log2.debug("GUIBuffer.buffer released.");
                    }
                    // A zero or negative size leaves no buffer, so nothing is rendered or blitted.
                    if (width > 0 && height > 0) {
                        Surface surface = AppRegistry.getInstance()
                                .createSurface(width, height, Resources.defaultRendition);
                        buffer = new FrameBuffer(surface);
                        Log2.debug("GUIBuffer.buffer created for " + width + "x" + height + ".");
                    }
                } catch (Exception cause) {
                    Log2.errorCause("GUIBuffer: error creating buffer. Please updated your graphics card/OpenGL drivers!", cause);
                    bufferFailed = true;
                    buffer = null;
                }
            }
            if (buffer != null) {
                // RENDER NEW FRAME TO BUFFER
                bufferDirty = false;
                buffer.beginFrame();
                if (canvas != null) buffer.setTime(canvas.getTime());
                super.paint(buffer);
            }
        }
        if (buffer != null) {
            // BLIT THE BUFFER
            int width = this.width;
            int height = this.height;
            // The whole buffer is copied 1:1 into the pane's bounds at the origin.
            canvas.drawTextureRegion(buffer.surface, 0, 0, width, height, 0, 0, width, height);
        }
    }

    @Override
    public final void paintBackground(Canvas canvas) {
        super.paintBackground(canvas);
    }

    @Override
    public final GridElement getContent() {
        return (Sequence) super.getContent();
    }
}
