/*
 * Keeps pictures as byte arrays and builds drawable surfaces from them only while they are in use.
 * Loading reads a handle's raw bytes, or fetches a bitmap and encodes it. EncodedPict sorts its
 * bytes by header into three kinds: a pict container written by PictPixels.encodeBytes, a Film
 * encoding, or a plain image that the registry decodes. Each draw call adds one use and each
 * release removes one. The first draw builds the surface through retain, and the last release
 * frees it. PictPixels and DelegatingPict are the surfaces built, forwarding drawing to a resource
 * texture or to a Film.
 */
package app.movie;

import app.animation.LayeredMovie;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.bytes.BufferReader;
import app.bytes.ByteArrayReader;
import app.bytes.ChunkedByteBuffer;
import app.bytes.ChunkedReader;
import app.bytes.ClosedNotifier;
import app.bytes.DataOutputWriter;
import graphics.Canvas2;
import codec.GifCodec;
import codec.JpegCodec;
import codec.PngCodec;
import app.store2.ObjectList;
import com.android.billingclient.api.ClientHelpers;
import app.atlas.Atlases.PageSet;
import app.decor.ColorFill;
import app.decor.NullElement;
import app.decor.Placement;
import app.error.IoException;
import app.error.SimpleException;
import app.error.UncheckedException;
import app.resource.Resources;
import app.resource.Resources.Rendition;
import app.image.AbstractBitmap;
import app.image.ByteImage;
import app.image.FullRenderSurface;
import app.image.RenderSurface;
import app.lifecycle.RefCounted;
import app.lifecycle.Syncable;
import app.loader.HeaderCodec;
import app.loader.Loader;
import app.loader.Signature;
import app.loader.ProgressCallback;
import app.log2.Log2;
import app.proxy.Proxy;
import app.runtime.AppRegistry;
import app.account.ArrayUtil;
import app.vfs.ByteSource;
import app.vfs.Handle;
import app.vfs.VfsNode;

public abstract class PictImage implements FullRenderSurface, RenderSurface, Proxy.ProxyTarget, RefCounted.RefCountedListener, Syncable {

    /**
     * Used by duplicate and copy: ProxyPict instances go through ProxyPict's own serializer, and
     * every other picture is rebuilt from its bytes.
     */
    public static final PictSerializer SERIALIZER = new PictSerializer();

    public static final Signature PICT_HEADER = Signature.of(0, "image", "pict", "pict");

    /**
     * Covers PNG, the pict container, Film, two JPEG signatures and GIF; the static block then
     * appends every Film signature.
     */
    public static final HeaderCodec FORMAT_SET;
    public static final PictFormat DEFAULT_FORMAT;

    static {
        // Film's signatures are appended to the list before FORMAT_SET is assigned, so the field
        // is complete once class initialization ends. The cast relies on HeaderCodec storing its
        // signatures in an ObjectList.
        var formats = HeaderCodec.of(
                PngCodec.FORMAT, PICT_HEADER, Film.header, JpegCodec.FORMAT, JpegCodec.ALT_FORMAT, GifCodec.FORMAT);
        // Also accept every format known to Film.
        ObjectList entries = (ObjectList) formats.signatures;
        ObjectList filmEntries = (ObjectList) Film.headerSerializer.signatures;
        entries.addAll(filmEntries.items, filmEntries.size);
        FORMAT_SET = formats;
        // INT_SMOOTH is the format used when loadAsync re-encodes a fetched bitmap.
        DEFAULT_FORMAT = PictFormat.INT_SMOOTH;
    }

    /**
     * Wraps the film's byte array as it is, without copying; a null film gives null.
     */
    public static EncodedPict wrapRaw(Film.EncodedFilm spec) {
        return spec == null ? null : new EncodedPict(spec.bytes);
    }

    /**
     * The holder is returned at once, and holder.value is set only when the callback fires. For a
     * VfsNode with extension png, jpg or gif, the platform fetch runs first and its bitmap is
     * re-encoded in DEFAULT_FORMAT. Any other handle goes straight to loadInto.
     */
    public static Loader.ValueHolder<PictImage> loadAsync(Callback<PictImage> callback, Handle source) {
        var holder = new Loader.ValueHolder<PictImage>();
        if (source instanceof VfsNode) {
            String extension = ((VfsNode) source).getExtension();
            if ("png".equals(extension) ||
                    "jpg".equals(extension) ||
                    "gif".equals(extension)) {

                AppRegistry.RequestFactory.startFetch(new Callback() {
                    @Override
                    public final void onFailure(Exception error) {
                        // A failed fetch is not reported; the same handle is read again as raw
                        // bytes, so the callback still gets exactly one result.
                        loadInto(callback, source, holder);
                    }
                    @Override
                    public final void onSuccess(Object value) {
                        EncodedPict pict = PictImage.fromBitmap((AbstractBitmap) value, DEFAULT_FORMAT);
                        holder.value = pict;
                        callback.onSuccess(pict);
                    }
                }, source);

                return holder;
            }
        }

        loadInto(callback, source, holder);
        return holder;
    }

    /**
     * Reads the whole handle and wraps the bytes unchanged, so the picture keeps the file's own
     * format. A source of zero bytes sets holder.value to null and passes null to onSuccess. A
     * read or wrap failure reaches onFailure as an IoException naming the source.
     */
    public static void loadInto(Callback<PictImage> callback, Handle source,
                                Loader.ValueHolder<PictImage> holder) {

        final ByteSource byteSource = source.open();

        final ChunkedReader reader = new ChunkedReader(byteSource);
        final ClosedNotifier bytes = new ClosedNotifier(reader);

        bytes.whenReady(new ClosedNotifier.Continuation() {
            @Override
            public final void resume(Object data) {
                Exception error;
                ClosedNotifier value = (ClosedNotifier) data;
                try {
                    final int size = value.size();
                    try {
                        holder.value = size == 0 ? null :
                                new EncodedPict(value.readBytes(value.size()));

                        // An exception thrown by onSuccess itself is caught below and is then also
                        // reported through onFailure.
                        callback.onSuccess(holder.value);
                        return;
                    } catch (Exception e) {
                        error = e;
                    }
                } catch (Exception e2) {
                    error = e2;
                }
                callback.onFailure(new IoException(error, "Error loading " + source));
            }
        });
    }

    /**
     * A null bitmap gives null; see encodeBytes for the byte layout each format produces.
     */
    public static EncodedPict fromBitmap(AbstractBitmap bitmap, PictFormat format) {
        return bitmap == null ? null : new EncodedPict(PictPixels.encodeBytes(bitmap, format));
    }

    public static EncodedPict fromBytes(byte[] bytes) {
        return bytes == null ? null : new EncodedPict(bytes);
    }

    /**
     * Must stay below PICT_HEADER because encodeBytes reads PICT_HEADER during class
     * initialization. retain compares data against this array to skip decoding, and
     * EncodedPict.EMPTY is built from it.
     */
    public static final byte[] DEFAULT_BYTES = PictPixels.encodeBytes(AbstractBitmap.EMPTY, PictFormat.INT_PIXELY);

    /**
     * Forwards drawing, size and scaling to a Film. acquire loads the film with the registry's
     * default context, and release hands it back.
     */
    public static final class DelegatingPict extends FullRenderSurface.FullRenderSurfaceBase {

        public final Film pict;

        public DelegatingPict(Film.EncodedFilm pict) {
            this.pict = pict;
        }

        @Override
        public final void acquire() {
            PageSet options = AppRegistry.RequestFactory.getDefaultContext();
            pict.load(null, options);
        }

        @Override
        public final void blitRegion(Canvas2 canvas, int x, int y, int width, int height, int srcX, int srcY, int srcWidth, int srcHeight, long frame) {
            pict.blitRegion(canvas, x, y, width, height, srcX, srcY, srcWidth, srcHeight, frame);
        }

        @Override
        public final void release() {
            pict.release();
        }

        @Override
        public final int scaleX(int i) {
            return pict.scaleX(i);
        }

        @Override
        public final int getWidth() {
            return pict.getWidth();
        }

        @Override
        public final int getHeight() {
            return pict.getHeight();
        }

        @Override
        public final int scaleY(int i) {
            return pict.scaleY(i);
        }
    }

    public abstract Rendition getFormatKind();

    @Override
    public abstract byte[] getBytes();

    public abstract Film getSpec();

    public abstract int getIntrinsicWidth();

    public abstract int getIntrinsicHeight();

    /**
     * Draws with a fresh retainer from newRetainer, which returns the registry's default context
     * unless a subclass overrides it.
     */
    public final void drawInto(ProgressCallback callback) {
        draw(callback, newRetainer());
    }

    /**
     * Takes one use of the picture, building the surface in the retainer's context. In EncodedPict
     * each call must be matched by one release.
     */
    public abstract void draw(VoidCallback callback, PageSet retainer);

    public PageSet newRetainer() {
        return AppRegistry.RequestFactory.getDefaultContext();
    }

    /**
     * Counts as one draw with no callback.
     */
    @Override
    public final void acquire() {
        drawInto(null);
    }

    /**
     * A retainer's release notice is answered by drawing again with that retainer, which adds one
     * use.
     */
    @Override
    public final void onReleased(PageSet retainer) {
        draw(null, retainer);
    }

    public abstract void getBytesAsync(Callback<byte[]> callback);

    public abstract LayeredMovie getPictInfo();

    public abstract boolean isEncoded();

    @Override
    public abstract AbstractBitmap asBitmap();

    @Override
    public Object duplicate() {
        return SERIALIZER.copy(this);
    }

    @Override
    public Proxy.ProxyTarget copy() {
        return SERIALIZER.copy(this);
    }

    /**
     * encodeBytes stores the ordinal minus one as the format byte: INT_SMOOTH 0, INT_SMOOTH_MIPMAP
     * 1, INT_PIXELY 2. renditionOf maps these back to SMOOTH, SMOOTH_MIPMAP and PIXELY, so
     * reordering the constants changes the meaning of stored bytes. fromFormat never yields PNG.
     */
    public enum PictFormat {

        PNG, INT_SMOOTH, INT_SMOOTH_MIPMAP, INT_PIXELY;

        /**
         * Renditions other than the three listed throw; fill relies on this mapping when it
         * re-encodes non-Film data.
         */
        public static PictFormat fromFormat(Resources.Rendition format) {
            switch (format) {
                case SMOOTH:
                    return INT_SMOOTH;
                case SMOOTH_MIPMAP:
                    return INT_SMOOTH_MIPMAP;
                case PIXELY:
                    return INT_PIXELY;
                default:
                    throw new UncheckedException("Format not implemented: " + format);
            }
        }
    }

    /**
     * retainCount counts draw calls not yet released. pict, width, height and drawable hold
     * meaningful values only while the count is above zero. retainParams keeps the retainer so
     * that fill can rebuild the surface.
     */
    public static final class EncodedPict extends PictImage {

        public static final EncodedPict EMPTY;

        static {
            EMPTY = new EncodedPict(DEFAULT_BYTES);
        }

        public int retainCount = 0;
        public PageSet retainParams;
        public final Rendition format;
        public byte[] data;
        public int height;
        public RenderSurface pict;
        /**
         * True when pict can blit a source region; otherwise blitRegion falls back to drawing the
         * whole surface.
         */
        public boolean drawable;
        public int width;

        /**
         * Example: bytes from encodeBytes with INT_PIXELY carry 2 at index magic.length + 1, so
         * format becomes PIXELY. A pict header on a buffer too short to reach that index, and any
         * non-pict data, fall back to Film detection and then to SMOOTH. The array is kept as
         * given.
         */
        public EncodedPict(byte[] bytes) {
            data = bytes;
            // The byte after the pict header carries the version and the format.
            this.format = PICT_HEADER.matches(bytes) ?
                    bytes.length > PICT_HEADER.magic.length + 1 + 1 ?
                            renditionOf(bytes[PICT_HEADER.magic.length + 1]) :
                            Film.header.matches(bytes) ?
                                    Film.EncodedFilm.detectFormat(bytes) :
                                    Resources.Rendition.SMOOTH :
                    Film.header.matches(bytes) ?
                            Film.EncodedFilm.detectFormat(bytes) :
                            Resources.Rendition.SMOOTH;
        }

        /**
         * Only the low four bits count; any value other than 1 or 2 means SMOOTH.
         */
        private static Rendition renditionOf(byte versionAndFormat) {
            switch (versionAndFormat & 0x0F) {
                case 1:
                    return Resources.Rendition.SMOOTH_MIPMAP;
                case 2:
                    return Resources.Rendition.PIXELY;
                default:
                    return Resources.Rendition.SMOOTH;
            }
        }

        /**
         * While a surface exists its width is used. Otherwise each call decodes the bytes again,
         * through Film or through asBitmap.
         */
        @Override
        public final int getIntrinsicWidth() {
            return pict != null ? pict.getWidth() :
                    isEncoded() ?
                            getSpec().decode().width :
                            asBitmap().getWidth();
        }

        /**
         * Draws nothing until a draw call has built pict. Surfaces that are not FullRenderSurface
         * ignore the source offset and region and draw whole into the target rectangle.
         */
        @Override
        public final void blitRegion(Canvas2 canvas, int x, int y, int width, int height,
                int offsetX, int offsetY, int regionWidth, int regionHeight, long frame) {
            if (pict != null) {
                if (drawable) {
                    ((FullRenderSurface) pict).blitRegion(
                            canvas, x, y, width, height, offsetX, offsetY, regionWidth, regionHeight, frame);
                } else
                    pict.drawRegion(canvas, x, y, width, height, frame);
            }
        }

        /**
         * Only the first use builds the surface. Later uses report success at once without waiting
         * for any work. The count rises even when retain fails.
         */
        @Override
        public final void draw(VoidCallback callback, PageSet retainer) {
            if (retainCount == 0) {
                retain(callback, retainer);
            } else if (callback != null) callback.onSuccess();
            retainCount++;
        }

        /**
         * Parses the container written by encodeBytes in order: skip the magic, read the version
         * byte (its low nibble must be 1), skip the format byte, read a 4-byte length, then
         * decompress that many bytes. Any other version, or a read error, surfaces as an
         * UncheckedException wrapping an IoException.
         */
        public final ByteImage readPictHeader() {
            try {
                final BufferReader reader = new BufferReader(new ByteArrayReader(data));

                reader.skip(PICT_HEADER.magic.length);
                final byte versionAndFormat = (byte) reader.read();
                final int versionImpl;
                switch (versionImpl = versionAndFormat & 0x0F) {
                    case 1:
                        reader.skip(1);
                        return AbstractBitmap.decompress(reader.readBytes(reader.readInt()));
                    default:
                        throw new UncheckedException(new IoException("Unknown pict version: " + versionImpl));
                }
            } catch (Exception e) {
                throw new UncheckedException(new IoException(e, "Error reading pict data."));
            }
        }

        /**
         * Film data are filled in place and the film's new bytes are taken. Other data are
         * re-encoded as a pict container in the PictFormat matching format, so a picture loaded
         * from PNG or JPEG becomes a pict container. A retained picture is rebuilt with the saved
         * retainer, and retainCount is left unchanged.
         */
        @Override
        public final void fill(AbstractBitmap bitmap) {
            if (isEncoded()) {
                final Film.EncodedFilm spec = (Film.EncodedFilm) getSpec();
                spec.fill(bitmap);
                data = spec.bytes;
            } else
                data = PictPixels.encodeBytes(bitmap, PictFormat.fromFormat(format));

            if (retainCount > 0) {
                PageSet opt = retainParams;

                pict.release();
                pict = null;
                width = 0;
                height = 0;
                drawable = false;

                // Cleared before the call because retain sets it again from opt.
                retainParams = null;
                retain(null, opt);
            }
        }

        /**
         * Picks the surface in this order: default bytes give the null element; a pict container
         * gives a session over its decoded bitmap; Film data are loaded and wrapped in
         * DelegatingPict; anything else is decoded by the registry. It leaves retainCount alone,
         * since draw and fill manage the count.
         */
        public final void retain(VoidCallback callback, PageSet retainer) {
            try {
                if (ArrayUtil.arraysEqual(data, DEFAULT_BYTES)) {
                    pict = NullElement.INSTANCE;
                } else {
                    if (PICT_HEADER.matches(data)) {
                        ByteImage info = readPictHeader();
                        // Only zero width together with zero height counts as empty; a 0 by 5
                        // bitmap still gets a session.
                        if (info.width == 0 && info.height == 0) {
                            pict = NullElement.INSTANCE;
                        } else
                            pict = new PictPixels(
                                    AppRegistry.RequestFactory.createSession(info, format, retainer));
                    } else {
                        if (isEncoded()) {
                            Film spec = getSpec();
                            spec.load(null, retainer);
                            pict = new DelegatingPict((Film.EncodedFilm) spec);
                        } else {
                            if (data != null && PngCodec.FORMAT.matches(data)) {
                                // Byte 24 of a PNG file holds the bit depth from its IHDR chunk.
                                if (data[24] != 8) {
                                    Log2.getLogger().logImageError(new SimpleException(
                                            "PNG Image is not encoded /w 8 bits per channel but: " + (int) data[24] + "."));
                                }
                            }
                            pict = new PictPixels(AppRegistry.getInstance().decodeGraphic(data, format, retainer, true));
                        }
                    }
                }

                if (callback != null) callback.onSuccess();
            } catch (Exception e) {
                // With a callback, the error goes to the caller and pict keeps its previous value.
                // Without one, an error picture replaces pict so drawing still shows something,
                // and a color fill is the last resort.
                Log2.errorCause("Error retaining pict.", e);
                if (callback != null) {
                    callback.onFailure(e);
                } else {
                    try {
                        pict = new Placement(AppRegistry.RequestFactory.createSession(
                                ClientHelpers.errorImage("ERR/Pict Retain", e), Resources.defaultRendition, retainer));
                    } catch (Exception e2) {
                        Log2.errorCause("Error creating ERR-pict.", e2);
                        pict = new ColorFill(0xFFFF0000);
                    }
                }
            }

            // The sizes are cached after every outcome, so the draw methods use the built
            // surface's size; a null pict leaves them at zero.
            this.width = pict != null ? pict.getWidth() : 0;
            this.height = pict != null ? pict.getHeight() : 0;
            this.drawable = pict instanceof FullRenderSurface;

            this.retainParams = retainer;
        }

        /**
         * Drops the byte array, after which getBytes, getSpec and getBytesAsync give null. EMPTY
         * keeps its bytes because that one instance is shared.
         */
        @Override
        public final void sync() {
            if (this != EMPTY) data = null;
        }

        /**
         * A copy built from bytes shares this instance's array, since the constructor stores it as
         * given. The copy starts with a use count of zero.
         */
        @Override
        public final Proxy.ProxyTarget copy() {
            return (Object) this instanceof ProxyPict ? (PictImage)
                    ProxyPict.SERIALIZER12.copy((ProxyPict) (Object) this) : new EncodedPict(getBytes());
        }

        @Override
        public final void release() {
            // When the count reaches zero, pict may still be null if retain failed. Releasing more
            // times than drawing drops the count below zero and skips cleanup.
            retainCount--;
            if (retainCount == 0) {
                if (pict != null) pict.release();
                pict = null;
                width = 0;
                height = 0;
                drawable = false;

                retainParams = null;
            }
        }

        /**
         * Film data delegate to the film. Other data combine src with dst through darkenWith at
         * the origin.
         */
        @Override
        public final void convert(AbstractBitmap src, AbstractBitmap dst) {
            if (isEncoded()) {
                ((Film.EncodedFilm) getSpec()).convert(src, dst);
            } else
                src.darkenWith(dst, 0, 0);
        }

        /**
         * Returns 0 while no surface exists; scaleY behaves the same.
         */
        @Override
        public final int scaleX(int src) {
            return pict != null ? pict.scaleX(src) : 0;
        }

        @Override
        public final int scaleY(int src) {
            return pict != null ? pict.scaleY(src) : 0;
        }

        /**
         * Decodes afresh on every call, choosing the Film, pict-container or registry decoder by
         * header, as retain does.
         */
        @Override
        public final AbstractBitmap asBitmap() {
            return isEncoded() ? ((Film.EncodedFilm) getSpec()).asBitmap() :
                    PICT_HEADER.matches(data) ? readPictHeader() :
                            AppRegistry.getInstance().fromBytes(data);
        }

        /**
         * Film data decode to their own movie; other data become a LayeredMovie of one bitmap.
         */
        @Override
        public final LayeredMovie getPictInfo() {
            if (isEncoded()) {
                return getSpec().decode();
            } else {
                return new LayeredMovie(asBitmap());
            }
        }

        /**
         * Each call makes a new EncodedFilm wrapper over the same array; after sync it returns
         * null.
         */
        @Override
        public final Film getSpec() {
            return data == null ? null : new Film.EncodedFilm(data);
        }

        @Override
        public final int getIntrinsicHeight() {
            return pict != null ? pict.getHeight() : isEncoded() ?
                    getSpec().decode().height :
                    asBitmap().getHeight();
        }

        @Override
        public final Object duplicate() {
            return (Object) this instanceof ProxyPict ? (PictImage) ProxyPict.SERIALIZER12.copy((ProxyPict) (Object) this) : new EncodedPict(getBytes());
        }

        /**
         * This method and the draw methods below pass the cached size as the source region, so
         * before the first draw they draw nothing.
         */
        @Override
        public final void drawAt(Canvas2 canvas, int x, int y) {
            blitRegion(canvas, x, y, width, height, 0, 0, width, height, 0);
        }

        /**
         * Scales the whole retained surface into the given rectangle.
         */
        @Override
        public final void drawInRect(Canvas2 canvas, int x, int y, int width, int height) {
            blitRegion(canvas, x, y, width, height, 0, 0, this.width, this.height, 0L);
        }

        @Override
        public final void drawRegion(Canvas2 canvas, int x, int y, int width, int height, long frame) {
            blitRegion(canvas, x, y, width, height, 0, 0, this.width, this.height, frame);
        }

        @Override
        public final int getWidth() {
            return width;
        }

        @Override
        public final int getHeight() {
            return height;
        }

        /**
         * Answers synchronously with the current array, without copying it.
         */
        @Override
        public final void getBytesAsync(Callback<byte[]> callback) {
            callback.onSuccess(data);
        }

        @Override
        public final void drawFull(Canvas2 canvas, long frame) {
            blitRegion(canvas, 0, 0, width, height, 0, 0, width, height, frame);
        }

        @Override
        public final byte[] getBytes() {
            return data;
        }

        @Override
        public final Rendition getFormatKind() {
            return format;
        }

        /**
         * True when the bytes match any Film signature; this choice splits every method between
         * the Film path and the pixel path.
         */
        @Override
        public final boolean isEncoded() {
            return Film.headerSerializer.matches(data);
        }

        @Override
        public final void drawAtTime(Canvas2 canvas, int x, int y, long frame) {
            blitRegion(canvas, x, y, width, height, 0, 0, width, height, frame);
        }
    }

    /**
     * A picture handed to a sampler for rendering, with the last render kept when the sampler
     * caches.
     */
    public static final class Source {
        public final PictImage pict;
        public PictImage rendered;

        public Source(PictImage pict) {
            this.pict = pict;
        }
    }

    /**
     * Surface backed by a resource texture; its width and height are read once at construction.
     * acquire and release forward to the resource.
     */
    public static final class PictPixels extends FullRenderSurface.FullRenderSurfaceBase {
        public final Resources bitmap;
        public final int width, height;

        public PictPixels(Resources bitmap) {
            super();
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
            this.bitmap = bitmap;
        }

        /**
         * PNG uses the PNG codec; every other format writes a pict container. Example: 100
         * compressed bytes in INT_SMOOTH_MIPMAP give an array of magic.length + 106 bytes holding
         * the magic, 0x01, 1, the int 100 and the data. Failures are rethrown unchecked.
         */
        public static byte[] encodeBytes(AbstractBitmap bitmap, PictFormat format) {
            try {
                byte[] result;
                if (format == PictFormat.PNG) {
                    result = PngCodec.encode(bitmap);
                } else {
                    // Layout: pict header, version, format, data length, compressed bitmap.
                    byte[] bytes = AbstractBitmap.compress(bitmap, null);
                    // The array is sized exactly, so the writer fills it with no bytes left over.
                    result = new byte[PICT_HEADER.magic.length + 1 + 1 + 4 + bytes.length];
                    final DataOutputWriter writer = new DataOutputWriter(new ChunkedByteBuffer(result));

                    writer.write(PICT_HEADER.magic);
                    writer.writeByte((byte) (0x01));
                    writer.writeByte((byte) (format.ordinal() - 1));
                    writer.writeInt(bytes.length);
                    writer.write(bytes);
                }
                return result;
            } catch (Exception e) {
                throw new UncheckedException(e);
            }
        }

        @Override
        public final void blitRegion(Canvas2 canvas, int x, int y, int width, int height,
                int offsetX, int offsetY, int regionWidth, int regionHeight, long frame) {
            canvas.drawTextureRegion(bitmap, x, y, width, height,
                    offsetX + 0, offsetY + 0, regionWidth, regionHeight);
        }

        @Override
        public final void acquire() {
            bitmap.acquire();
        }

        @Override
        public final void release() {
            bitmap.release();
        }

        @Override
        public final int scaleX(int width) {
            return ClientHelpers.widthForHeight(width, this.width, this.height);
        }

        @Override
        public final int getWidth() {
            return width;
        }

        @Override
        public final int getHeight() {
            return height;
        }

        @Override
        public final int scaleY(int height) {
            return ClientHelpers.heightForWidth(height, width, this.height);
        }
    }
}
