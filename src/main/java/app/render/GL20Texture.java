/*
 * Wraps one GL texture object: the constructor generates it, sets wrap and filter parameters,
 * uploads the pixels and registers it in liveTextures, and dispose deletes it and unregisters it.
 * Tiled or SMOOTH_MIPMAP textures are padded to power-of-two sizes, so the image occupies the
 * lower-left width by height corner of a possibly larger texture.
 */
package app.render;

import app.resource.Resources.Rendition;
import app.error.UncheckedException;
import app.gl.GlContext;
import app.log2.Log2;
import app.math.MathUtil;
import app.store2.ObjectList;
import com.android.billingclient.api.GlDiagnostics;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public final class GL20Texture {

    /**
     * Every texture from creation until dispose. TextureFactory.describeStore sums their padded
     * sizes.
     */
    public static final ObjectList<GL20Texture> liveTextures = new ObjectList<GL20Texture>(256, 0);

    public final int textureId;
    public final int width, height; // Original bitmap size
    public final int glWidth, glHeight; // Actual texture size
    public final Rendition filter;

    public GL20Texture(int width, int height, Buffer pixels, boolean tiling, Rendition filter, boolean flush) {
        // Padding is applied for tiling or mipmaps, but REPEAT wrapping only for tiling. A
        // mipmapped texture that is not tiled is padded yet clamps to the edge.
        boolean repeat = tiling, forceRepeat = tiling || filter==Rendition.SMOOTH_MIPMAP;
        this.width = width;
        this.height = height;
        // Without padding, glWidth and glHeight equal the requested size.
        this.glWidth = forceRepeat? MathUtil.nextPowerOfTwo(width):width;
        this.glHeight = forceRepeat? MathUtil.nextPowerOfTwo(height):height;
        this.filter = filter;
        IntBuffer temp = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder()).asIntBuffer();
        Gdx.gl20.glGenTextures(1, temp);
        this.textureId = temp.get(0);
        if (Gdx.app.getType()==Application.ApplicationType.Desktop) {
            GlContext.enable(GL20.GL_TEXTURE_2D);
            GlDiagnostics.check(null, true);
        }
        {
            Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0);
            GlContext.bindTexture(textureId);
            GlContext.texParameter(GL20.GL_TEXTURE_WRAP_S, repeat? GL20.GL_REPEAT:GL20.GL_CLAMP_TO_EDGE);
            GlContext.texParameter(GL20.GL_TEXTURE_WRAP_T, repeat? GL20.GL_REPEAT:GL20.GL_CLAMP_TO_EDGE);
            // The parameters are chosen by enum ordinal: 0 is plain linear, 1 is mipmapped linear
            // and 2 is nearest. Any further constant throws before any pixel data is uploaded,
            // after the texture id has already been generated.
            switch (filter.ordinal()) {
                case 0: {
                    GlContext.texParameter(GL20.GL_TEXTURE_MIN_FILTER, GL20.GL_LINEAR);
                    GlContext.texParameter(GL20.GL_TEXTURE_MAG_FILTER, GL20.GL_LINEAR);
                } break;
                case 1: { // SMOOTH_MIPMAP
                    GlContext.texParameter(GL20.GL_TEXTURE_MIN_FILTER, GL20.GL_LINEAR_MIPMAP_LINEAR);
                    GlContext.texParameter(GL20.GL_TEXTURE_MAG_FILTER, GL20.GL_LINEAR);
                    GlContext.texParameter(33169, 1); // GL_GENERATE_MIPMAP
                } break;
                case 2: {
                    GlContext.texParameter(GL20.GL_TEXTURE_MIN_FILTER, GL20.GL_NEAREST);
                    GlContext.texParameter(GL20.GL_TEXTURE_MAG_FILTER, GL20.GL_NEAREST);
                } break;
                default: throw new UncheckedException("Type not implemented: "+filter);
            }
            Gdx.gl20.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 4);
            Gdx.gl20.glPixelStorei(GL20.GL_UNPACK_ALIGNMENT, 4);
            // Storage of the padded size is allocated with no data, so texels outside the uploaded
            // corner are left unspecified. The pixels are then written at (0,0).
            if (width!=glWidth || height!=glHeight) { // Pad bitmap
                Gdx.gl20.glTexImage2D(GL20.GL_TEXTURE_2D, 0, GL20.GL_RGBA, glWidth, glHeight, 0, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, null);
                if (pixels!=null
                ) Gdx.gl20.glTexSubImage2D(GL20.GL_TEXTURE_2D, 0, 0, 0, width, height, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels
                );
            } else { // Bitmap size matches texture size
                Gdx.gl20.glTexImage2D(GL20.GL_TEXTURE_2D, 0, GL20.GL_RGBA, glWidth, glHeight, 0, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels
                );
            }
            // Callers in TextureFactory pass true, so creation returns only after the upload has
            // finished.
            if (flush) { // Wait until the upload has finished
                Gdx.gl20.glFinish();
            }
            // Generate smooth mipmaps after texture image set
            if (filter==Rendition.SMOOTH_MIPMAP) {
                Gdx.gl20.glGenerateMipmap(GL20.GL_TEXTURE_2D);
            }
            GlContext.bindTexture(0);
            // Increase texture count
            liveTextures.add(this);
        }
        Log2.debug(
            "Texture/NEW: id="+ this.textureId
            +", content="+width+"x"+height
            +", texture="+ glWidth +"x"+ glHeight
        );
        GlDiagnostics.check("GL20Texture(..., size="+width+"x"+height+", ...)", false);

    }

    /**
     * Unbinds texture 0 before deleting the id, so the deleted texture is never the current
     * binding.
     */
    public final void dispose() {
        IntBuffer temp = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder()).asIntBuffer();
        temp.clear();
        temp.put(textureId);
        temp.flip();
        GlContext.bindTexture(0);
        Gdx.gl20.glDeleteTextures(1, temp);
        // Decrease texture count
        liveTextures.remove(this);
        Log2.debug(
            "Texture/DEL: id="+ textureId
            +", content="+width+"x"+ height
            +", texture="+ glWidth +"x"+ glHeight
        );
        GlDiagnostics.check("GL20Texture.dispose(...)", false);
    }

}
