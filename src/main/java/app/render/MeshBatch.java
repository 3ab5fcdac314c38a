package app.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.BufferUtils;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * Vertex buffer of a sprite batch: five floats per vertex (x, y, u, v and the packed color),
 * uploaded to its GL array buffer when bound.
 */
public final class MeshBatch {
    public final float[] vertices;
    public final int capacity;
    public int vertexCount;
    public final int bufferId;
    public final FloatBuffer data;

    public MeshBatch(final int capacity) {
        this.capacity = capacity;
        this.vertices = new float[capacity];
        this.data = BufferUtils.newFloatBuffer(capacity);
        final IntBuffer ids = BufferUtils.newIntBuffer(1);
        Gdx.gl20.glGenBuffers(1, ids);
        this.bufferId = ids.get(0);
    }

    public void vertex(final float x, final float y, final float u, final float v) {
        final float[] items = this.vertices;
        int i = this.vertexCount;
        items[i++] = x;
        items[i++] = y;
        items[i++] = u;
        items[i++] = v;
        this.vertexCount = i;
    }

    /**
     * Stores the color of the vertex just added, as ABGR bytes in memory order r, g, b, a, its
     * channels premultiplied by its alpha as the textures are, since the default blend adds the
     * source as it is (GL_ONE, GL_ONE_MINUS_SRC_ALPHA).
     */
    public void color(final int argb) {
        final int a = argb >>> 24;
        final int abgr = (a << 24) | ((argb & 0xff) * a / 255 << 16) | ((argb >>> 8 & 0xff) * a / 255 << 8) | ((argb >>> 16 & 0xff) * a / 255);
        this.vertices[this.vertexCount++] = Float.intBitsToFloat(abgr);
    }

    /**
     * Uploads the vertices added since the last bind, binds the buffer and starts it empty again.
     */
    public void bind() {
        final FloatBuffer buffer = this.data;
        buffer.clear();
        buffer.put(this.vertices, 0, this.vertexCount);
        buffer.flip();
        Gdx.gl20.glBindBuffer(GL20.GL_ARRAY_BUFFER, this.bufferId);
        Gdx.gl20.glBufferData(GL20.GL_ARRAY_BUFFER, this.vertexCount * 4, buffer, GL20.GL_STREAM_DRAW);
        this.vertexCount = 0;
    }
}
