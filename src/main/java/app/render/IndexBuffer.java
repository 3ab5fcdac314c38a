/*
 * Creates a GL element array buffer, uploads a fixed array of short indices to it once with
 * GL_STATIC_DRAW, and rebinds it on demand.
 */
package app.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.BufferUtils;

import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * GL element buffer holding a fixed list of 16-bit vertex indices.
 */
public final class IndexBuffer {
    public final int bufferId;

    /**
     * The constructor leaves this buffer bound as the element array; the byte size is length times
     * 2 because each short is two bytes.
     */
    public IndexBuffer(final short[] indices) {
        final IntBuffer ids = BufferUtils.newIntBuffer(1);
        Gdx.gl20.glGenBuffers(1, ids);
        this.bufferId = ids.get(0);
        final ShortBuffer data = BufferUtils.newShortBuffer(indices.length);
        data.put(indices);
        // flip sets the limit to the count just written and rewinds to zero, so GL reads all the
        // indices.
        data.flip();
        Gdx.gl20.glBindBuffer(GL20.GL_ELEMENT_ARRAY_BUFFER, this.bufferId);
        Gdx.gl20.glBufferData(GL20.GL_ELEMENT_ARRAY_BUFFER, indices.length * 2, data, GL20.GL_STATIC_DRAW);
    }

    public void bind() {
        Gdx.gl20.glBindBuffer(GL20.GL_ELEMENT_ARRAY_BUFFER, this.bufferId);
    }
}
