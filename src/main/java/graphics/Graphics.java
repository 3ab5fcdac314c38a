package graphics;

import app.codec.ImageWriter;
import app.image.AbstractBitmap;
import app.image.ByteImage;
import app.render.BufferedSprite;
import app.render.FrameBuffer;
import app.render.ManagedTextureRegion;
import app.render.SpriteBatch;
import app.render4.VoidCallback;
import app.vfs.VfsNode;
import com.android.billingclient.api.GlDiagnostics;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

/**
 * The GL context's image services: a texture region read back from the GPU and saved as PNG.
 */
public final class Graphics {

    public static final Graphics context = new Graphics();

    /**
     * Reads the region's pixels on the render thread and writes them to the file as PNG in a posted
     * task; the callback hears when the bytes are written or the read, encoding or writing failed.
     */
    public void saveAsync(final VoidCallback callback, final ManagedTextureRegion region, final VfsNode file) {
        final ByteImage image;
        try {
            if (region instanceof BufferedSprite) {
                image = ((BufferedSprite) region).readAll();
            } else {
                image = AbstractBitmap.createBlank(region.regionWidth, region.regionHeight);
                final FrameBuffer buffer = new FrameBuffer(region.texture.textureId);
                Gdx.gl20.glBindFramebuffer(GL20.GL_FRAMEBUFFER, buffer.id);
                FrameBuffer.readPixels(region.x, region.y, region.regionWidth, region.regionHeight, image.data, 0, image.width, false);
                Gdx.gl20.glBindFramebuffer(GL20.GL_FRAMEBUFFER, FrameBuffer.defaultId);
                SpriteBatch.framebufferBound = false;
                buffer.dispose();
                GlDiagnostics.convertPixels(image.data);
            }
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        ImageWriter.instance.write(callback, image, file, false);
    }
}
