package app.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.BufferUtils;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

/**
 * GL framebuffer object that draws into a texture.
 */
public final class FrameBuffer {

    /**
     * Framebuffer of the screen, bound when a batch has no framebuffer of its own.
     */
    public static int defaultId = 0;

    public final int id;

    public FrameBuffer(final int textureId) {
        final IntBuffer ids = BufferUtils.newIntBuffer(1);
        Gdx.gl20.glGenFramebuffers(1, ids);
        this.id = ids.get(0);
        Gdx.gl20.glBindFramebuffer(GL20.GL_FRAMEBUFFER, this.id);
        Gdx.gl20.glFramebufferTexture2D(GL20.GL_FRAMEBUFFER, GL20.GL_COLOR_ATTACHMENT0, GL20.GL_TEXTURE_2D, textureId, 0);
        Gdx.gl20.glBindFramebuffer(GL20.GL_FRAMEBUFFER, defaultId);
        SpriteBatch.framebufferBound = false;
    }

    public void dispose() {
        final IntBuffer ids = BufferUtils.newIntBuffer(1);
        ids.put(this.id);
        ids.flip();
        Gdx.gl20.glDeleteFramebuffers(1, ids);
    }

    /**
     * Reads a block of RGBA pixels of the bound framebuffer into target, starting at offset with
     * rows pitch pixels apart. GL counts rows from the bottom; flip stores them top row first.
     */
    public static void readPixels(final int x, final int y, final int w, final int h, final byte[] target, final int offset, final int pitch, final boolean flip) {
        final ByteBuffer pixels = BufferUtils.newByteBuffer(w * h * 4);
        Gdx.gl20.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 4);
        Gdx.gl20.glReadPixels(x, y, w, h, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);
        final int rowBytes = w * 4;
        for (int row = 0; row < h; row++) {
            final int targetRow = flip ? h - 1 - row : row;
            pixels.position(row * rowBytes);
            pixels.get(target, offset + targetRow * pitch * 4, rowBytes);
        }
    }
}
