/*
 * Combines an optional Clip and an optional ComicPage into one render surface, drawing the clip
 * first and the page over it at the same coordinates. Size and scale come from the clip when
 * present, otherwise from the page, otherwise 0, while bitmap conversion uses only the clip.
 * getBytes and fromBytes define a binary form made of a magic prefix, a version byte and two
 * length-prefixed parts. duplicate and copy make deep copies by round-tripping through that form,
 * and lifecycle calls such as sync and release are passed on to both parts.
 */
package app.movie;

import app.account.ArrayUtil;
import app.balloon.ComicPage;
import app.bytes.BufferReader;
import app.bytes.ByteArrayReader;
import app.bytes.ChunkedByteBuffer;
import app.bytes.DataOutputWriter;
import graphics.Canvas2;
import app.compress.QpBuffer;
import app.error.IoException;
import app.error.UncheckedException;
import app.image.AbstractBitmap;
import app.image.FullRenderSurface;
import app.image.RenderSurface;
import app.lifecycle.RefCounted;
import app.lifecycle.Syncable;
import app.loader.HeaderCodec;
import app.loader.Signature;
import app.atlas.Atlases.PageSet;
import app.proxy.Proxy;
import app.runtime.AppRegistry;

public final class Toon extends FullRenderSurface.FullRenderSurfaceBase implements RenderSurface, Proxy.ProxyTarget, RefCounted.RefCountedListener, Syncable {
    public Clip movie;
    public ComicPage drawing;
    public static final ToonSerializer SERIALIZER = new ToonSerializer();
    /**
     * Its magic bytes prefix the output of getBytes, and fromBytes skips that many bytes.
     */
    public static final Signature HEADER = Signature.of(0, "movie", "toon", "toon");
    public static final HeaderCodec DESCRIPTOR = HeaderCodec.of(Toon.HEADER);

    public Toon() {
    }

    @Override
    public final void blitRegion(Canvas2 canvas2, int x, int y, int width, int height, int srcX, int srcY, int srcWidth, int srcHeight, long renderHint) {
        Clip clip = this.movie;
        if(clip != null) {
            clip.blitRegion(canvas2, x, y, width, height, srcX, srcY, srcWidth, srcHeight, renderHint);
        }
        ComicPage comicPage = this.drawing;
        if(comicPage != null) {
            comicPage.blitRegion(canvas2, x, y, width, height, srcX, srcY, srcWidth, srcHeight, renderHint);
        }
    }

    @Override
    public final void convert(AbstractBitmap abstractBitmap, AbstractBitmap abstractBitmap1) {
        Clip clip = this.movie;
        if(clip != null) {
            clip.convert(abstractBitmap, abstractBitmap1);
        }
    }

    @Override
    public final void fill(AbstractBitmap abstractBitmap) {
        Clip clip = this.movie;
        if(clip != null) {
            clip.fill(abstractBitmap);
        }
    }

    /**
     * Parses the layout written by getBytes; null input gives null. The magic is skipped by length
     * rather than compared, and a part whose length is negative (getBytes writes -1) is left null.
     * Every failure, including the version check below, is caught and rethrown as an
     * UncheckedException wrapping an IoException.
     */
    public static Toon fromBytes(byte[] bytes) {
        if(bytes == null) {
            return null;
        }
        Toon toon = new Toon();
        try {
            BufferReader reader = new BufferReader(new ByteArrayReader(bytes));
            reader.skip(Toon.HEADER.magic.length);
            // Only the low four bits count as the version, so a byte 0x01 and a byte 0x11 both
            // give 1.
            int version = reader.read() & 0xF;
            if(version != 1) {
                throw new UncheckedException(new IoException("Unknown toon version: " + version));
            }
            int movieLength = reader.readInt();
            if(movieLength >= 0) {
                toon.movie = Clip.read(reader.readBytes(movieLength));
            }
            else {
                toon.movie = null;
            }
            int drawingLength = reader.readInt();
            if(drawingLength >= 0) {
                toon.drawing = ArrayUtil.toComicPage(reader.readBytes(drawingLength));
            }
            else {
                toon.drawing = null;
            }
            return toon;
        }
        catch(Exception e) {
            throw new UncheckedException(new IoException(e, "Error reading toon data."));
        }
    }

    @Override
    public final AbstractBitmap asBitmap() {
        Clip clip = this.movie;
        return clip == null ? null : clip.asBitmap();
    }

    @Override
    public final int getHeight() {
        Clip clip = this.movie;
        if(clip != null) {
            return clip.getHeight();
        }
        ComicPage comicPage = this.drawing;
        return comicPage == null ? 0 : comicPage.height;
    }

    @Override
    public final int getWidth() {
        Clip clip = this.movie;
        if(clip != null) {
            return clip.getWidth();
        }
        ComicPage comicPage = this.drawing;
        return comicPage == null ? 0 : comicPage.width;
    }

    @Override
    public final int scaleY(int v) {
        Clip clip = this.movie;
        if(clip != null) {
            return clip.scaleY(v);
        }
        ComicPage comicPage = this.drawing;
        return comicPage == null ? 0 : comicPage.scaleY(v);
    }

    /**
     * Writes the magic, a version byte of 1, an int movie length or -1, the movie bytes, an int
     * page length or -1, then the page block. The page block is itself a byte 1, an int length and
     * the QpBuffer-compressed serialized page. Example: a 100-byte movie and a page compressing to
     * 20 bytes give a 25-byte page block, which is written after magic + 1 + 4 + 100 + 4 bytes.
     */
    @Override
    public final byte[] getBytes() {
        try {
            Clip clip = this.movie;
            byte[] movieBytes = null;
            if(clip != null) {
                movieBytes = clip.getBytes();
            }
            byte[] comicPageBytes = null;
            if(this.drawing != null) {
                byte[] drawingBytes = QpBuffer.compress(ComicPage.SERIALIZER.toBytes(this.drawing));
                comicPageBytes = new byte[5 + drawingBytes.length];
                DataOutputWriter pageWriter = new DataOutputWriter(new ChunkedByteBuffer(comicPageBytes));
                pageWriter.writeByte(((byte)1));
                pageWriter.writeInt(drawingBytes.length);
                pageWriter.write(drawingBytes);
            }
            byte[] bytes = new byte[(Toon.HEADER.magic.length + 1 + 4 + (movieBytes == null ? 0 : movieBytes.length) + 4 + (comicPageBytes == null ? 0 : comicPageBytes.length) + 4 + 1)];
            DataOutputWriter writer = new DataOutputWriter(new ChunkedByteBuffer(bytes));
            writer.write(Toon.HEADER.magic);
            writer.writeByte(((byte)1));
            int pageLength = -1;
            writer.writeInt((movieBytes == null ? -1 : movieBytes.length));
            if(movieBytes != null) {
                writer.write(movieBytes);
            }
            if(comicPageBytes != null) {
                pageLength = comicPageBytes.length;
            }
            writer.writeInt(pageLength);
            if(comicPageBytes != null) {
                writer.write(comicPageBytes);
            }
            return bytes;
        }
        catch(Exception e) {
            throw new UncheckedException(e);
        }
    }

    /**
     * Shows only the page, so a Toon with a movie but no page prints <null>.
     */
    @Override
    public final String toString() {
        return this.drawing == null ? "<null>" : this.drawing.toString();
    }

    @Override
    public final int scaleX(int v) {
        Clip clip = this.movie;
        if(clip != null) {
            return clip.scaleX(v);
        }
        ComicPage comicPage = this.drawing;
        return comicPage == null ? 0 : comicPage.scaleX(v);
    }

    /**
     * Makes a deep copy through getBytes and fromBytes, so anything outside the byte form is not
     * carried over, and encoding errors surface as UncheckedException; copy works the same way.
     */
    @Override
    public final Object duplicate() {
        return Toon.fromBytes(this.getBytes());
    }

    @Override
    public final Proxy.ProxyTarget copy() {
        return Toon.fromBytes(this.getBytes());
    }

    /**
     * Passes the sync on to the clip and the page.
     */
    @Override
    public final void sync() {
        Clip clip = this.movie;
        if(clip != null) {
            clip.sync();
        }
        ComicPage comicPage = this.drawing;
        if(comicPage != null) {
            comicPage.sync();
        }
    }

    /**
     * Passes the default context from AppRegistry to onReleased, which is where the parts are
     * actually acquired.
     */
    @Override
    public final void acquire() {
        this.onReleased(AppRegistry.RequestFactory.getDefaultContext());
    }

    /**
     * The clip gets the options through its own onReleased, while the page is simply acquired.
     */
    @Override
    public final void onReleased(PageSet options) {
        Clip clip = this.movie;
        if(clip != null) {
            clip.onReleased(options);
        }
        ComicPage comicPage = this.drawing;
        if(comicPage != null) {
            comicPage.acquire();
        }
    }

    /**
     * Releases both parts, pairing with acquire.
     */
    @Override
    public final void release() {
        Clip clip = this.movie;
        if(clip != null) {
            clip.release();
        }
        ComicPage comicPage = this.drawing;
        if(comicPage != null) {
            comicPage.release();
        }
    }
}
