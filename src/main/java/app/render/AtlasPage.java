/*
 * Holds one atlas page as a BufferedSprite that is created on first use, and hands out
 * AtlasImageRef regions that share the sprite's texture. addImage writes the pixels in one of
 * three ways: it draws a Resources image, draws through a temporary texture, or uploads the bytes
 * straight into the texture. It then rebuilds the mipmaps when the texture uses SMOOTH_MIPMAP.
 * compact redraws the given regions into a fresh sprite and points them at it.
 * AtlasImageRef.release calls disposeSprite once the page holds no regions.
 */
package app.render;

import app.atlas.Atlases.PageSet;
import app.atlas.PageBase;
import app.resource.Resources;
import app.resource.Resources.Rendition;
import app.gl.GlContext;
import app.log2.Log2;
import app.runtime.AppRegistry;
import com.android.billingclient.api.GlDiagnostics;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.nio.Buffer;

public final class AtlasPage extends PageBase {

    /**
     * Stays null until the first addImage and becomes null again after disposeSprite, so a later
     * addImage builds a fresh page sprite.
     */
    public BufferedSprite sprite = null;

    public AtlasPage(PageSet owner, Rendition filter, int w, int h, boolean premultiplied, boolean useMipmaps, boolean sharedAlpha) {
        super(owner, filter, w, h, premultiplied, useMipmaps, sharedAlpha);
    }

    /**
     * Requires a live sprite. After this call the owner set still has to drop the page, as
     * AtlasImageRef.release does right after calling it.
     */
    public final void disposeSprite() {
        this.sprite.release();
        this.sprite = null;
    }

    @Override
    public final AtlasImageRef addImage(Buffer data, int originalX, int originalY, int originalW, int originalH, int expandedW, int expandedH) {
        // Create the page sprite on first use
        if (this.sprite==null) {
            // createSprite gets no pixel data, so it clears the whole page-sized sprite and no
            // separate clear is needed on this path.
            this.sprite = TextureFactory.createSprite(this.width, this.height, null, this.filter, false);
        } else { // Otherwise clear the target area first
            // A reused page may still hold pixels of a freed slot, so the target area is cleared
            // inside a temporary clip before the new image is drawn.
            this.sprite.clipRect(originalX, originalX+expandedW, originalY, originalY+expandedH);
            this.sprite.clearScreen();
            this.sprite.popClip();
        }
        // In this path the caller's reference passes to the page: the image is drawn, scaled to
        // originalW by originalH, and then released.
        if (data instanceof Resources) {
            // The data is in image form, draw it onto the page
            this.sprite.drawRegion((Resources)data, originalX, originalY, originalW, originalH);
            ((Resources)data).release();
        } else {
            // The temporary region is not released here. Its single reference moves to
            // currentRenderer.pendingRegions, so the texture outlives this call.
            if (!AppRegistry.Env.canUploadDirectly()) {
                // Upload to a temporary texture and draw it onto the page
                ManagedTextureRegion region = new ManagedTextureRegion(TextureFactory.createTexture(originalW, originalH, data, this.filter, false, false, false), 0, 0, originalW, originalH);
                this.sprite.drawRegion(region, originalX, originalY, originalW, originalH);
                TextureFactory.currentRenderer.dirty = true;
                // Keep the temporary region with the renderer's pending work
                TextureFactory.currentRenderer.pendingRegions.add(region);
            } else { // Write the pixels straight into the page texture
                // Flushes queued draws before the texture is written outside the batch. It also
                // clears the batch's cached texture and framebuffer flags, because binding the
                // texture here changes GL state behind the batch.
                TextureFactory.currentRenderer.flushAndReset();
                GL20Texture deviceTexture = this.sprite.texture;
                if (Gdx.app.getType()==Application.ApplicationType.Desktop) {
                    GlContext.enable(GL20.GL_TEXTURE_2D);
                    GlDiagnostics.check(null, true);
                }
                Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0);
                GlContext.bindTexture(deviceTexture.textureId);
                // Alignment 4 matches tightly packed RGBA rows of 4 bytes per pixel.
                Gdx.gl20.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 4);
                Gdx.gl20.glPixelStorei(GL20.GL_UNPACK_ALIGNMENT, 4);
                // Only the originalW by originalH area at level 0 is written. Any expanded margin
                // keeps whatever it held before.
                Gdx.gl20.glTexSubImage2D(GL20.GL_TEXTURE_2D, 0, originalX, originalY, originalW, originalH, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, data);
                // Blocks until the upload has completed before the texture is unbound and errors
                // are checked.
                Gdx.gl20.glFinish();
                GlContext.bindTexture(0);
                GlDiagnostics.check("GL20Texture.funcTexSubImage(...)", false);
                // Both buffer paths set dirty. The Resources path leaves it unchanged.
                TextureFactory.currentRenderer.dirty = true;
            }
        }
        GL20Texture deviceTexture = this.sprite.texture;
        // Level 0 has just changed, so every add to a SMOOTH_MIPMAP page regenerates the whole mip
        // chain.
        if (deviceTexture.filter==Rendition.SMOOTH_MIPMAP) {
            // Flush pending drawing before rebuilding the mipmaps
            TextureFactory.currentRenderer.flushBatch();
            GlContext.bindTexture(deviceTexture.textureId);
            if (Gdx.app.getType()==Application.ApplicationType.Desktop) {
                GlContext.enable(GL20.GL_TEXTURE_2D);
                GlDiagnostics.check(null, true);
            }
            Gdx.gl20.glGenerateMipmap(GL20.GL_TEXTURE_2D);
            GlContext.bindTexture(0);
        }
        // Return a new atlas instance reference
        return new AtlasImageRef(this, this.sprite.texture, originalX, originalY, originalW, originalH
        );
    }

    // Fetch region in a more precise type
    @Override
    public final ManagedTextureRegion getRegion(int seq) {
        // The page only stores regions created by this class, so the narrowing cast holds for
        // pages built here.
        return (ManagedTextureRegion)super.getRegion(seq);
    }

    /**
     * Moves nodes[i] to (horizontal[i], vertical[i]). Both arrays must be at least as long as
     * nodes. Each node's texture, x and y are changed in place, so existing holders of a node see
     * the new page without re-fetching. The old sprite is released only after flushBatch, because
     * the queued copy draws still read from its texture.
     */
    @Override
    public final void compact(Resources[] nodes, int[] horizontal, int[] vertical) {
        Log2.debug("Atlas Page: compacting page...");
        long startTime = AppRegistry.SystemAccess.getTimeMillis();
        {
            BufferedSprite page = TextureFactory.createSprite(this.width, this.height, null, this.filter, false);
            TextureFactory.currentRenderer.flushAndReset();
            // Draw each image at its new location
            for (int iSeq=0; iSeq<nodes.length; ++iSeq) {
                ManagedTextureRegion node = (ManagedTextureRegion)nodes[iSeq];
                int newX = horizontal[iSeq];
                int newY = vertical[iSeq];
                page.drawTexture(node, newX, newY);
                // Replace affected user references
                node.texture = page.texture;
                node.x = newX;
                node.y = newY;
            }
            // Flush the queued copy draws, then dispose the original page sprite
            TextureFactory.currentRenderer.flushBatch();
            this.sprite.release();
            // Replace object
            this.sprite = page;
        }
        // startTime now holds the elapsed milliseconds rather than the start time.
        startTime = AppRegistry.SystemAccess.getTimeMillis()-startTime;
        Log2.getLogger().traceValue(startTime, "Atlas Page: compacted in {0}ms.");
    }

}
