/*
 * Collects textured quads and triangles into shared vertex buffers and draws them with GL, issuing
 * blend, shader, texture and framebuffer calls only when that state has changed. Each draw call
 * goes through prepareDraw, which makes this batch the active one via bindFramebuffer and keeps
 * appending to currentMesh until the texture, index mode or buffer capacity changes. flushPending
 * then applies blend, shader, uniforms and texture and issues the draw. The static fields hold GL
 * state shared by every batch, and switching the active batch flushes the previous one first.
 * Offscreen layers are held on a stack of targets that pushLayer and popLayer use in pairs.
 */
package app.render;

import app.account.ArrayUtil;
import app.resource.Resources;
import app.animation.BlendMode;
import graphics.RimMode;
import app.draw.BaseCanvas;
import app.error.UncheckedException;
import app.gl.GlContext;
import app.math.MathUtil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

public class SpriteBatch extends BaseCanvas {
    /**
     * Ring of vertex buffers; after each draw flushPending moves currentMesh to the next one,
     * wrapping at bufferCount.
     */
    public static int bufferIndex;
    public static int bufferCount;
    public static MeshBatch[] buffers;
    public static IndexBuffer quadIndices;
    public static IndexBuffer rawIndices;
    public static MeshBatch currentMesh;
    public static SpriteBatch activeBatch;

    public FrameBuffer framebuffer;
    public int viewWidth;
    public int viewHeight;

    public boolean begun = false;
    /**
     * Offscreen layers by index, each a texture of the view size with a framebuffer drawing into
     * it, made on first use. pushLayer sends drawing into one; popLayer goes back to the target
     * that was drawn into before.
     */
    public GL20Texture[] layerTextures = new GL20Texture[0];
    public FrameBuffer[] layerBuffers = new FrameBuffer[0];
    public int[] layerStack = new int[4];
    public FrameBuffer[] targetStack = new FrameBuffer[4];
    public int layerDepth;
    public boolean clipEnabled = false;
    public int scissorX;
    public int scissorY;
    public int scissorWidth;
    public int scissorHeight;
    public float clipLeft;
    public float clipRight;
    public float clipBottom;
    public float clipTop;

    public BlendMode blend = BlendMode.DEF;
    public RimMode shaderMode = null;
    public float shaderParam = 0;

    public boolean useRawIndices;
    public GL20Texture texture;

    /**
     * Last GL state set by any batch, so a batch can skip a GL call when its own state already
     * matches.
     */
    public static GL20Texture lastTexture;
    public static int textureBindCount;
    public static BlendMode lastBlend;
    public static RimMode lastShaderMode;
    public static float lastShaderParam;
    public static boolean framebufferBound;
    public static FrameBuffer boundFramebufferOwner;
    public static Frames[] shaders;
    public static Frames currentShader;

    /**
     * The first batch constructed becomes the active batch; later ones become active only through
     * bindFramebuffer.
     */
    public SpriteBatch(final FrameBuffer framebuffer) {
        super((Resources) TextureFactory.spriteBatch);
        this.framebuffer = framebuffer;
        useRawIndices = false;
        texture = null;
        if (activeBatch == null) activeBatch = this;
    }

    /**
     * Pending vertices are drawn before the targets are disposed, and the layer arrays go back to
     * empty so a later pushLayer makes them again.
     */
    public void release() {
        flushBatch();
        if (framebuffer != null) {
            framebuffer.dispose();
            framebuffer = null;
        }
        for (int i = 0; i < layerBuffers.length; i++) {
            if (layerBuffers[i] != null) {
                layerBuffers[i].dispose();
                layerTextures[i].dispose();
            }
        }
        layerBuffers = new FrameBuffer[0];
        layerTextures = new GL20Texture[0];
    }

    /**
     * The scale of 2/size and a shift by half the size take pixel coordinates to clip space: with
     * width 800, x 0 becomes -400 and then -1, and x 800 becomes 1. A repeat call first undoes the
     * earlier setup through endTransform and popTransform.
     */
    public final void beginFrame(final int width, final int height, final boolean flipped) {
        viewWidth = width;
        viewHeight = height;
        if (begun) {
            endTransform();
            popTransform();
        }
        final float scaleW = 2.0f / width;
        // A flipped frame negates the y scale, so y grows downward.
        final float scaleH = (flipped ? -2.0f : 2.0f) / height;
        pushScale(scaleW, scaleH);
        pushTranslation(-width / 2.0f, -height / 2.0f);
        begun = true;
    }

    /**
     * The region origin is added to u1,v1, while u2,v2 go on unchanged as the texel width and
     * height of the sampled area.
     */
    @Override public void drawQuadVertices(final Resources rect, final float x1, final float y1, final float x2,
            final float y2, final float x3, final float y3, final float x4, final float y4, final float u1,
            final float v1, final float u2, final float v2, final int col1, final int col2, final int col3,
            final int col4) {
        final ManagedTextureRegion region = (ManagedTextureRegion) rect;
        drawQuad(region.texture, x1, y1, x2, y2, x3, y3, x4, y4, u1 + region.x, v1 + region.y, u2, v2, col1, col2, col3, col4);
    }

    @Override public void drawMesh(final Resources rect, final float x1, final float y1, final float x2, final float y2,
            final float x3, final float y3, final int col1, final int col2, final int col3) {
        // Skipped only when all three corners lie beyond the same edge; a triangle that crosses
        // the clip rectangle is still drawn and the scissor cuts it.
        if (clipEnabled) {
            // test for out of bounds
            if (y1 < clipBottom && y2 < clipBottom && y3 < clipBottom) return;
            if (y1 > clipTop && y2 > clipTop && y3 > clipTop) return;
            if (x1 < clipLeft && x2 < clipLeft && x3 < clipLeft) return;
            if (x1 > clipRight && x2 > clipRight && x3 > clipRight) return;
        }

        final ManagedTextureRegion region = (ManagedTextureRegion) rect;
        final float offsetX = region.x;
        final float offsetY = region.y;

        // Passing true switches the batch to raw indices, where every three vertices form one
        // triangle.
        prepareDraw(true, region.texture);
        final float uOfs = region.texture.glWidth;
        final float vOfs = region.texture.glHeight;
        MeshBatch buffer = currentMesh;
        final float u0 = (2.0f + offsetX) / uOfs;
        final float v0 = (9.0f + offsetY) / vOfs;
        final float u1 = (3.0f + offsetX) / uOfs;
        final float v1 = (10.0f + offsetY) / vOfs;
        buffer.vertex(x1, y1, u0, v0);
        buffer.color(col1);
        buffer.vertex(x2, y2, u1, v0);
        buffer.color(col2);
        buffer.vertex(x3, y3, u1, v1);
        buffer.color(col3);
    }

    @Override public void applyShader(BlendMode newMode) {
        // A null mode counts as DEF, and a real change flushes first, because blend applies to a
        // whole flush and not to single vertices.
        if (newMode == null) newMode = BlendMode.DEF;
        if (!ArrayUtil.equal(newMode, blend)) {
            flushBatch();
            blend = newMode;
        }
    }

    @Override public void applyEffectWidth(final RimMode newMode, final float width) {
        // A change in either the mode or its width flushes first, so vertices queued earlier are
        // drawn with the settings they were queued under.
        if (!ArrayUtil.equal(newMode, shaderMode) || width != shaderParam) {
            flushBatch();
            shaderMode = newMode;
            shaderParam = width;
        }
    }

    /**
     * u and v give the corner and uOfs and vOfs the extent, all in texels, divided by the
     * texture's GL size. With glWidth 256, u 32 and uOfs 64, u runs from 0.125 to 0.375. Corners
     * take (u0,v0), (u1,v0), (u1,v1), (u0,v1) in that order, which the quad index buffer relies
     * on.
     */
    public final void drawQuad(final GL20Texture texture, final float x1, final float y1, final float x2, final float y2,
            final float x3, final float y3, final float x4, final float y4, final float u, final float v,
            final float uOfs, final float vOfs, final int col1, final int col2, final int col3, final int col4) {
        // The quad is dropped only when all four corners are past one edge; partial overlaps are
        // left to the scissor.
        if (clipEnabled) {
            // test for out of bounds
            if (y1 < clipBottom && y2 < clipBottom && y3 < clipBottom && y4 < clipBottom) return;
            if (y1 > clipTop && y2 > clipTop && y3 > clipTop && y4 > clipTop) return;
            if (x1 < clipLeft && x2 < clipLeft && x3 < clipLeft && x4 < clipLeft) return;
            if (x1 > clipRight && x2 > clipRight && x3 > clipRight && x4 > clipRight) return;
        }

        prepareDraw(false, texture);
        final float uOff = u / texture.glWidth;
        final float vOff = v / texture.glHeight;
        final float u0 = uOff;
        final float v0 = vOff;
        final float u1 = (u + uOfs) / texture.glWidth;
        final float v1 = (v + vOfs) / texture.glHeight;
        currentMesh.vertex(x1, y1, u0, v0);
        currentMesh.color(col1);
        currentMesh.vertex(x2, y2, u1, v0);
        currentMesh.color(col2);
        currentMesh.vertex(x3, y3, u1, v1);
        currentMesh.color(col3);
        currentMesh.vertex(x4, y4, u0, v1);
        currentMesh.color(col4);
    }

    /**
     * Arguments are in clip space; any pending vertices are drawn first, since the new scissor
     * would clip them too.
     */
    @Override public void drawQuad(final float left, final float bottom, final float right, final float top) {
        flushBatch();

        final GlContext g2d = TextureFactory.gl;
        g2d.enable(GL20.GL_SCISSOR_TEST);
        // Clip -1..1 maps to pixels 0..size: (size*c + size)/2, so with viewWidth 800, left -1
        // gives 0 and left 0 gives 400.
        final int x1 = MathUtil.round(viewWidth * left + viewWidth) >> 1;
        final int y1 = MathUtil.round(viewHeight * top + viewHeight) >> 1;
        int w = MathUtil.round((right - left) * viewWidth) >> 1;
        // h comes out negative when bottom is below top: with viewHeight 600, top 1 and bottom -1,
        // y1 is 600 and h is -600, so y becomes 0 and h becomes 600.
        int h = MathUtil.round((bottom - top) * viewHeight) >> 1;
        int y = y1;
        if (h < 0) {
            y += h;
            h = -h;
        }
        if (w <= 0) {
            w = 0;
        }
        Gdx.gl.glScissor(x1, y, w, h);

        // Scissor values are stored so bindFramebuffer can put them back when this batch becomes
        // active again.
        clipEnabled = true;
        scissorX = x1;
        scissorY = y;
        scissorWidth = w;
        scissorHeight = h;

        clipLeft = left;
        clipRight = right;
        // Clip bounds are ordered so that the out-of-bounds tests can compare against a lower and
        // an upper edge.
        if (bottom <= top) {
            clipBottom = bottom;
            clipTop = top;
        } else {
            clipBottom = top;
            clipTop = bottom;
        }
    }

    @Override
    public final void flush() {
        flushBatch();
    }

    /**
     * bindFramebuffer runs first so this batch is active and its target bound before its vertices
     * are drawn.
     */
    public final void flushBatch() {
        bindFramebuffer();
        flushPending();
    }

    @Override
    public final void pushLayer(final int index) {
        // The arrays grow to exactly index + 1 entries, leaving the new slots null so the layer is
        // made below.
        if (index >= layerBuffers.length) {
            layerBuffers = java.util.Arrays.copyOf(layerBuffers, index + 1);
            layerTextures = java.util.Arrays.copyOf(layerTextures, index + 1);
        }
        // A layer left from a smaller or larger view is made again at the current size.
        if (layerBuffers[index] != null && (layerTextures[index].width != viewWidth || layerTextures[index].height != viewHeight)) {
            flushBatch();
            layerBuffers[index].dispose();
            layerTextures[index].dispose();
            layerBuffers[index] = null;
        }
        if (layerBuffers[index] == null) {
            flushBatch();
            layerTextures[index] = new GL20Texture(viewWidth, viewHeight, null, false, Resources.Rendition.SMOOTH, true);
            layerBuffers[index] = new FrameBuffer(layerTextures[index].textureId);
        }
        // The target stack starts with four entries and doubles when full.
        if (layerDepth == layerStack.length) {
            layerStack = java.util.Arrays.copyOf(layerStack, layerDepth * 2);
            targetStack = java.util.Arrays.copyOf(targetStack, layerDepth * 2);
        }
        layerStack[layerDepth] = index;
        // The target in use before the push is saved, and popLayer returns to it.
        targetStack[layerDepth++] = framebuffer;
        bindTarget(layerBuffers[index]);
    }

    /**
     * Must follow an earlier pushLayer; the depth is not checked against zero.
     */
    @Override
    public final void popLayer() {
        bindTarget(targetStack[--layerDepth]);
    }

    /**
     * Clears the layer on top to transparent black.
     */
    @Override
    public final void clearLayer() {
        flushBatch();
        Gdx.gl20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Draws the layer on top over the target it was pushed from, pixel for pixel and with the
     * current color and blend, then goes on drawing into the layer.
     */
    @Override
    public final void compositeLayer() {
        final FrameBuffer layer = framebuffer;
        // The texture belongs to the layer index on top of the stack, and the target below it is
        // the one it was pushed from.
        final GL20Texture texture = layerTextures[layerStack[layerDepth - 1]];
        bindTarget(targetStack[layerDepth - 1]);
        // Both are GL framebuffers, so clip space (-1,-1) is texel row 0 and no flip is needed.
        drawQuad(texture, -1.0f, -1.0f, 1.0f, -1.0f, 1.0f, 1.0f, -1.0f, 1.0f, 0.0f, 0.0f, viewWidth, viewHeight, colorBits, colorBits, colorBits, colorBits);
        bindTarget(layer);
    }

    /**
     * Flushes what was drawn into the current target, then binds the given one, or the screen for
     * null, as this batch's framebuffer.
     */
    public final void bindTarget(final FrameBuffer target) {
        flushBatch();
        framebuffer = target;
        Gdx.gl20.glBindFramebuffer(GL20.GL_FRAMEBUFFER, target == null ? FrameBuffer.defaultId : target.id);
        boundFramebufferOwner = target;
        framebufferBound = true;
    }

    /**
     * Does nothing when the batch is empty: texture is null after each flush and stays null until
     * prepareDraw sets it.
     */
    public final void flushPending() {
        if (texture == null || currentMesh.vertexCount <= 0) {
            return;
        }

        final GlContext gl = TextureFactory.gl;

        // check blending state
        if (lastBlend != blend) {
            lastBlend = blend;
            switch (blend.code) {
            case 0:
                gl.enable(GL20.GL_BLEND);
                gl.blendFunc(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
                break;
            case 1:
                gl.enable(GL20.GL_BLEND);
                gl.blendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                break;
            case 2:
                gl.enable(GL20.GL_BLEND);
                gl.blendFunc(GL20.GL_ONE, GL20.GL_ZERO);
                break;
            case 3:
                gl.enable(GL20.GL_BLEND);
                gl.blendFunc(GL20.GL_DST_COLOR, GL20.GL_ZERO);
                break;
            case 4:
                gl.enable(GL20.GL_BLEND);
                gl.blendFunc(GL20.GL_ONE, GL20.GL_ONE);
                break;
            case 5:
                gl.enable(GL20.GL_BLEND);
                gl.blendFunc(GL20.GL_DST_COLOR, GL20.GL_ONE);
                break;
            case 6:
                gl.enable(GL20.GL_BLEND);
                gl.blendFunc(GL20.GL_DST_COLOR, GL20.GL_ONE_MINUS_SRC_ALPHA);
                break;
            default:
                throw new UncheckedException("Blending not supported: " + lastBlend);
            }
        }
        // Shader state is set again on any change, when no shader has been chosen yet, and on
        // every flush while the mode is RIM, so its size uniform follows the texture being drawn.
        if (lastShaderMode != shaderMode || lastShaderParam != shaderParam || currentShader == null || lastShaderMode == RimMode.RIM) {
            lastShaderMode = shaderMode;
            lastShaderParam = shaderParam;
            currentShader = shaderMode != null ? shaders[shaderMode.code] : null;
            // A null mode or an empty slot falls back to shaders[0].
            if (currentShader == null) currentShader = shaders[0];
            final Frames shader = currentShader;
            Gdx.gl20.glUseProgram(shader.program);
            Gdx.gl20.glUniform1i(shader.samplerLocation, 0);
            if (lastShaderMode != null) {
                switch (lastShaderMode.code) {
                default:
                    break;
                case 6:
                    // A width of 0 is sent as 1.0.
                    Gdx.gl20.glUniform1f(currentShader.paramLocation, lastShaderParam == 0 ? 1.0f : lastShaderParam);
                    Gdx.gl20.glUniform2f(currentShader.sizeLocation, texture.glWidth, texture.glHeight);
                    break;
                case 4:
                case 5:
                    Gdx.gl20.glUniform1f(currentShader.paramLocation, lastShaderParam);
                    break;
                }
            }
        }

        // change texture
        if (lastTexture != texture) {
            lastTexture = texture;
            gl.bindTexture(texture.textureId);
            textureBindCount++;
        }

        // vertexCount counts five values per vertex, matching two position floats, two texture
        // coordinates and one packed color.
        final int verts = currentMesh.vertexCount / 5;

        // draw it
        currentMesh.bind();
        // vertex layout: two position floats, two texture coordinate floats, four color bytes
        final int COLOR_OFFSET = 4 * 2 + 4 * 2;
        final int POSITION_OFFSET = 0;
        final int TEXCOORD_OFFSET = 4 * 2;
        final int STRIDE = 4 * 2 + 4 * 2 + 4;
        GL20 gl20 = Gdx.gl20;
        final int positionLoc = currentShader.positionLocation;
        gl20.glVertexAttribPointer(positionLoc, 2, GL20.GL_FLOAT, false, STRIDE, POSITION_OFFSET);
        gl20.glEnableVertexAttribArray(positionLoc);
        final int texCoordLoc = currentShader.texCoordLocation;
        gl20.glVertexAttribPointer(texCoordLoc, 2, GL20.GL_FLOAT, false, STRIDE, TEXCOORD_OFFSET);
        gl20.glEnableVertexAttribArray(texCoordLoc);
        final int colorLoc = currentShader.colorLocation;
        gl20.glVertexAttribPointer(colorLoc, 4, GL20.GL_UNSIGNED_BYTE, true, STRIDE, COLOR_OFFSET);
        gl20.glEnableVertexAttribArray(colorLoc);

        // Raw mode draws one index per vertex; quad mode turns every four vertices into six
        // indices, so 8 vertices give 12 indices.
        if (useRawIndices) {
            rawIndices.bind();
            gl20.glDrawElements(GL20.GL_TRIANGLES, verts, GL20.GL_UNSIGNED_SHORT, 0);
        } else {
            quadIndices.bind();
            gl20.glDrawElements(GL20.GL_TRIANGLES, (verts >> 2) * 6, GL20.GL_UNSIGNED_SHORT, 0);
        }

        gl20.glDisableVertexAttribArray(positionLoc);
        gl20.glDisableVertexAttribArray(texCoordLoc);
        gl20.glDisableVertexAttribArray(colorLoc);

        // Clearing texture marks the batch empty, and the next buffer in the ring becomes
        // currentMesh.
        texture = null;
        currentMesh = buffers[bufferIndex = (bufferIndex + 1) % bufferCount];
    }

    /**
     * Only one batch is active at a time: switching draws the old batch's pending vertices and
     * turns off its scissor before this one takes over.
     */
    public final void bindFramebuffer() {
        final SpriteBatch active = activeBatch;
        if (active == this) return;
        active.flushPending();
        if (activeBatch.clipEnabled) GlContext.disable(GL20.GL_SCISSOR_TEST);
        activeBatch = this;
        // The framebuffer is bound only when a different target is bound or nothing has been bound
        // yet; the viewport is always set again.
        final boolean rebind = !(framebufferBound && boundFramebufferOwner == framebuffer);

        final GlContext gl = TextureFactory.gl;
        if (rebind && framebuffer == null) Gdx.gl20.glBindFramebuffer(GL20.GL_FRAMEBUFFER, FrameBuffer.defaultId);
        else if (rebind) Gdx.gl20.glBindFramebuffer(GL20.GL_FRAMEBUFFER, framebuffer.id);
        // The viewport and scissor are restored because they belong to this batch and its
        // target.
        Gdx.gl.glViewport(0, 0, viewWidth, viewHeight);
        // restore clipping
        if (clipEnabled) {
            gl.enable(GL20.GL_SCISSOR_TEST);
            Gdx.gl.glScissor(scissorX, scissorY, scissorWidth, scissorHeight);
        }
        // Recorded so a later switch back to the same target can skip the bind.
        boundFramebufferOwner = framebuffer;
        framebufferBound = true;
    }

    /**
     * Vertices keep being appended while the index mode is the same, the texture is the same or
     * not yet set, and the buffer has room; any other case draws the batch first.
     */
    public final void prepareDraw(final boolean raw, final GL20Texture tex) {
        bindFramebuffer();
        if (useRawIndices == raw) {
            if (texture == null || texture == tex) {
                if (currentMesh.vertexCount < currentMesh.capacity) {
                    texture = tex;
                    return;
                }
            }
        }
        flushPending();
        useRawIndices = raw;
        texture = tex;
    }
}
