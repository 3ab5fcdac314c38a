/*
 * Reference-counted rectangle within a GL20Texture. The count starts at 1, acquire raises it, and
 * the release that brings it to zero flushes the current renderer's batch and then disposes the
 * texture. The texture and position can be changed, as AtlasPage.compact does, while the size
 * stays fixed.
 */
package app.render;

import app.resource.Resources.ReferenceCounter;
import graphics.Canvas2;

public class ManagedTextureRegion extends ReferenceCounter {

    public GL20Texture texture;
    public int x, y;
    public final int regionWidth, regionHeight;

    public int refCount;

    public ManagedTextureRegion(GL20Texture texture, int x, int y, int regionWidth, int regionHeight) {
        this.texture = texture;
        this.x = x;
        this.y = y;
        this.regionWidth = regionWidth;
        this.regionHeight = regionHeight;
        this.refCount = 1;
    }

    @Override
    public final void acquire() {
        ++refCount;
    }

    @Override
    public void release() {
        this.releaseRef(true);
    }

    /**
     * Passing false skips the flush, so queued draws that still use this texture must already be
     * flushed. Only the release that reaches exactly zero disposes the texture.
     */
    public final void releaseRef(boolean flush) {
        --refCount;
        if (refCount==0) {
            // Flush before destroying any gl handles
            if (flush) {
                if (TextureFactory.currentRenderer!=null) {
                    TextureFactory.currentRenderer.flushBatch();
                }
            }
            this.texture.dispose();
        }
    }

    @Override
    public final int getWidth() {
        return this.regionWidth;
    }

    @Override
    public final int getHeight() {
        return this.regionHeight;
    }

    @Override
    public final void blitRegion(Canvas2 canvas2, int originX, int originY, int w, int h, int originU, int originV, int renderW, int renderH, long frameTime) {
        canvas2.drawTextureRegion(this, originX, originY, w, h, originU, originV, renderW, renderH);
    }

}
