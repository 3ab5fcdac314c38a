/*
 * Owns the renderer's shared GL setup and creates textures, regions and sprites. initialize must
 * run first: it fills SpriteBatch's static buffers and shaders, builds the white texture, and
 * creates currentRenderer. Each create method flushes and resets currentRenderer, when it exists,
 * before making a texture, then uploads pixels through createTexture. createTexture premultiplies
 * alpha in place in the caller's buffer, using a shared conversion buffer, when asked to.
 * obtainAtlasRegion either packs the image into a page of a TextureAtlasPages set or gives it a
 * texture of its own.
 */
package app.render;

import app.atlas.PageBase;
import app.api.Renderable;
import app.resource.Resources;
import app.resource.Resources.Rendition;
import app.gl.GlContext;
import app.log2.Log2;
import app.render4.RenderThreadCheck;
import app.runtime.AppRegistry;
import graphics.RimMode;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.BufferUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Creates GL textures and the texture regions and sprites built on them, optionally packed into atlas pages.
 */
public final class TextureFactory {

    public static GlContext gl = null;
    public static Renderable spriteBatch = null;
    public static GlRenderState currentRenderer = null;

    /**
     * A single scratch buffer used by premultiplyAlpha, so conversions must not run at the same
     * time.
     */
    public static final byte[] conversionBuffer = new byte[65536];

    /** Quads one mesh buffer of the batches holds. */
    public static final int BATCH_QUADS = 1536;

    /**
     * Sets up the renderer once the GL context exists: the batches' mesh and index buffers and
     * shader programs, the plain texture lines and fills are drawn with, and the main render target.
     */
    public static void initialize() {
        gl = new GlContext();
        // Four mesh buffers, each sized BATCH_QUADS*4*5 = 30720, with the first one current.
        SpriteBatch.bufferCount = 4;
        SpriteBatch.buffers = new MeshBatch[SpriteBatch.bufferCount];
        for (int i = 0; i < SpriteBatch.bufferCount; i++) {
            SpriteBatch.buffers[i] = new MeshBatch(BATCH_QUADS * 4 * 5);
        }
        SpriteBatch.currentMesh = SpriteBatch.buffers[0];
        short[] quads = new short[BATCH_QUADS * 6];
        short[] raw = new short[BATCH_QUADS * 4];
        for (int i = 0; i < BATCH_QUADS; i++) {
            short[] quad = {0, 1, 2, 2, 3, 0};
            for (int j = 0; j < 6; j++) {
                // Quad i uses vertices i*4 to i*4+3 as two triangles that share the 0-2 edge. For
                // example, quad 2 yields 8,9,10,10,11,8. The highest index, 6143, fits in a short.
                quads[i * 6 + j] = (short) (i * 4 + quad[j]);
            }
        }
        for (int i = 0; i < raw.length; i++) {
            raw[i] = (short) i;
        }
        SpriteBatch.quadIndices = new IndexBuffer(quads);
        SpriteBatch.rawIndices = new IndexBuffer(raw);
        // The array is indexed by each mode's code, so every RimMode code must be below the number
        // of modes.
        SpriteBatch.shaders = new Frames[RimMode.values().length];
        boolean derivatives = Gdx.graphics.supportsExtension("GL_OES_standard_derivatives");
        for (RimMode mode : RimMode.values()) {
            SpriteBatch.shaders[mode.code] = new Frames(ShaderFactory.createShader(mode, derivatives));
        }
        ByteBuffer white = BufferUtils.newByteBuffer(32 * 32 * 4);
        while (white.hasRemaining()) {
            // Every byte is 0xFF, giving opaque white RGBA pixels.
            white.put((byte) -1);
        }
        // Rewinds the buffer so the upload reads from the first byte.
        white.position(0);
        // Runs before currentRenderer exists, so the flush inside createMipmapRegion is skipped.
        // The texture tiles and wraps with REPEAT.
        spriteBatch = createMipmapRegion(32, 32, white, Rendition.SMOOTH, false);
        currentRenderer = new GlRenderState();
    }

    public static GL20Texture createTexture(int w, int h, Buffer data, Rendition filter, boolean premultiply, boolean tiling, boolean flush) {
        GL20Texture sprite;
        data = premultiplyAlpha(data, premultiply);
        // Upload texture
        sprite = new GL20Texture(w, h, data, tiling, filter, flush);
        return sprite;
    }

    public static Buffer premultiplyAlpha(Buffer pixels, boolean premultiply) {
        // Only logs when called off the main thread. The conversion below still runs.
        if (!AppRegistry.SystemAccess.isMainThread()){
            Log2.error("OpenGL called from outside the render thread.");
        }
        // Premultiply source alpha, chunk by chunk
        if (pixels!=null && premultiply) {
            int byteSize = conversionBuffer.length;
            int end, skip;
            ByteBuffer buffer = (ByteBuffer)pixels;
            // Works in chunks of up to 65536 bytes. A 100000-byte buffer is processed as 65536 and
            // then 34464 bytes. The chunk size is a multiple of 4, so pixels never split across
            // chunks.
            for (skip=0, end=buffer.limit(); skip<end; skip+=byteSize) {
                if (skip+byteSize>end) {
                    byteSize = end-skip;
                }
                buffer.position(skip);
                buffer.get(conversionBuffer, 0, byteSize);
                for (int i=0; i<byteSize; i+=4) {
                    // Each color byte becomes c*a/255 with integer division, and alpha is
                    // unchanged. For example, c=200 with a=128 gives 25600/255 = 100.
                    int alpha = (conversionBuffer[i+3]&255);
                    conversionBuffer[i] = (byte)(((conversionBuffer[i]&255)*alpha)/255);
                    conversionBuffer[i+1] = (byte)(((conversionBuffer[i+1]&255)*alpha)/255);
                    conversionBuffer[i+2] = (byte)(((conversionBuffer[i+2]&255)*alpha)/255);
                }
                buffer.position(skip);
                buffer.put(conversionBuffer, 0, byteSize);
            }
            // Changes the caller's buffer in place and returns it rewound to position 0 with its
            // limit unchanged.
            buffer.position(0);
        }
        return pixels;
    }

    public static String describeStore() {
        RenderThreadCheck.check();
        int pixels = 0;
        for (int i=0; i<GL20Texture.liveTextures.size; ++i) {
            GL20Texture texture = GL20Texture.liveTextures.get(i);
            // Uses the padded GL size, so padding counts toward the total.
            pixels += texture.glWidth*texture.glHeight;
        }
        int max = (1024*2*1024*2); // 2048x2048 pixels
        // q counts tenths of a 2048x2048 page. One 1024x1024 texture gives 1048576*10/4194304 = 2,
        // printed as 0.2.
        int q = (pixels*10)/max;
        // Tenths of decimal megabytes at 4 bytes per pixel. The same 1024x1024 texture gives 41,
        // printed as 4.1MB.
        int megabytes = ((pixels*4)*10)/(1000000);
        return "Store: "+ GL20Texture.liveTextures.size +" textures, "+(q/10)+"."+(q%10)+" * 2048 * 2048 pixels ("+(megabytes/10)+"."+(megabytes%10)+"MB)";
    }

    public static ManagedTextureRegion obtainAtlasRegion(int w, int h, ByteBuffer data, Rendition filter, boolean premultiply, TextureAtlasPages atlas) {
        if (TextureFactory.currentRenderer!=null) {
            TextureFactory.currentRenderer.flushAndReset();
        }
        Resources image = null;
        if (atlas!=null) {
            // Upload new material to the page
            data = (ByteBuffer)TextureFactory.premultiplyAlpha(data, premultiply);
            RenderThreadCheck.check();
            // Drop pages that no longer hold any region
            for (int i=0; i<atlas.pages.size; ++i) {
                if (((PageBase)atlas.pages.get(i)).getCount()==0) {
                    atlas.pages.removeAt(i);
                }
            }
            // Attempt to add the image to an existing page
            for (int i=0; i<atlas.pages.size; ++i) {
                // First fit: only pages with the same filter are tried, in list order, and a null
                // from place counts as no room.
                PageBase page = (PageBase)atlas.pages.get(i);
                if (page.filter==filter) {
                    image = page.place(data, w, h);
                    if (image!=null) { // Page fitting successful
                        break;
                    }
                }
            }
            // If all the other pages are too crowded, create a new page
            if (image==null) {
                // A new page is at least the atlas minimum and grows to fit a larger image. With
                // minWidth 2048 and w 3000, the page is 3000 wide.
                int pageWidth = w>atlas.minWidth? w:atlas.minWidth;
                int pageHeight = h>atlas.minHeight? h:atlas.minHeight;
                boolean premultiplied = atlas.premultiplied;
                boolean useMipmaps = atlas.mipmapped;
                boolean useShared = atlas.sharedAlpha;
                PageBase page = new AtlasPage(atlas, filter, pageWidth, pageHeight, premultiplied, useMipmaps, useShared);
                atlas.pages.add(page);
                image = page.place(data, w, h);
            }
        } else { // Without an atlas the region gets a texture of its own
            // Clamped and not tiled, with the upload finished before return. Premultiplying
            // happens inside createTexture.
            image = new ManagedTextureRegion(TextureFactory.createTexture(w, h, data, filter, premultiply, false, true), 0, 0, w, h);
        }
        return (ManagedTextureRegion)image;
    }

    public static BufferedSprite createSprite(int w, int h, ByteBuffer data, Rendition filter, boolean premultiply) {
        if (TextureFactory.currentRenderer!=null) {
            TextureFactory.currentRenderer.flushAndReset();
        }
        // The texture is not tiled, so its size is padded only when the filter is SMOOTH_MIPMAP.
        BufferedSprite image = new BufferedSprite(TextureFactory.createTexture(w, h, data, filter, premultiply, false, true), w, h);
        // If there's no bitmap to attach to this sprite, clear it
        if (data==null) {
            // Texture storage created without data is unspecified, so it is cleared to start from
            // a known state.
            image.clearScreen();
        }
        return image;
    }

    public static WholeTextureRegion createMipmapRegion(int w, int h, ByteBuffer data, Rendition filter, boolean premultiply) {
        if (TextureFactory.currentRenderer!=null) {
            TextureFactory.currentRenderer.flushAndReset();
        }
        // Tiling is set, so the texture is padded to power-of-two sizes and uses REPEAT wrapping.
        // It is not cleared when data is null.
        return new WholeTextureRegion(TextureFactory.createTexture(w, h, data, filter, premultiply, true, true), w, h);
    }

    public static SizedTextureRegion createSpriteWithMipmaps(int w, int h, ByteBuffer data, Rendition filter, boolean premultiply) {
        if (TextureFactory.currentRenderer!=null) {
            TextureFactory.currentRenderer.flushAndReset();
        }
        // Tiling is set as in createMipmapRegion, but this variant also clears the texture when no
        // pixels are given.
        SizedTextureRegion image = new SizedTextureRegion(TextureFactory.createTexture(w, h, data, filter, premultiply, true, true), w, h);
        // If there's no bitmap to attach to this sprite, clear it
        if (data==null) {
            image.clearScreen();
        }
        return image;
    }
}
