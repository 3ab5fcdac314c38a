package app.render;

import app.graphics.Canvas;
import app.store2.ObjectList;

/**
 * Main render target: a sprite batch that may own a secondary batch and texture,
 * and keeps the temporary regions of deferred atlas uploads.
 */
public final class GlRenderState extends SpriteBatch implements Canvas {

    public GL20Texture ownedTexture;
    public SpriteBatch batchDelegate;

    @Override
    public final double getFrameDelta() {
        return frameDelta;
    }
    public double frameDelta;
    @Override
    public final long getFrameTime() {
        return frameTime;
    }
    public long frameTime;

    // Set when an atlas page was updated
    public boolean dirty = false;
    public final ObjectList<ManagedTextureRegion> pendingRegions = new ObjectList<ManagedTextureRegion>(32, 0);

    public final ObjectList<ManagedTextureRegion> retainedRegions = new ObjectList<ManagedTextureRegion>(32, 0);

    public GlRenderState() {
        super(null);
    }

    @Override
    public final void release() {
        {
            this.releaseResources();
            super.release();
        }
    }

    /**
     * The owned texture is freed only when a delegate batch exists; on its own it would leak.
     */
    public final void releaseResources() {
        if (this.batchDelegate!=null) {
            this.batchDelegate.release();
            this.batchDelegate = null;
            // The framebuffer is assumed to be present whenever batchDelegate is set.
            this.framebuffer.dispose();
            this.framebuffer = null;
            // Release texture resource
            if (this.ownedTexture!=null) {
                this.ownedTexture.dispose();
                this.ownedTexture = null;
            }
        }
    }

    /**
     * Besides flushing, clears the static batch state so the next draw rebinds its texture and
     * framebuffer.
     */
    public final void flushAndReset() {
        super.flushBatch();
        // Reset the shared batch state
        SpriteBatch.lastTexture = null;
        SpriteBatch.framebufferBound = false;
    }

    @Override
    public final void clearScreen() {
        super.clearScreen();
        if (this.batchDelegate!=null) {
            this.batchDelegate.clearScreen();
        }
    }


}
