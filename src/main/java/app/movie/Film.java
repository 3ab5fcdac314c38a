/*
 * Film holds an animated picture as encoded bytes and builds a drawable form from them only while
 * references are held. EncodedFilm keeps the bytes and decodes them on demand for size queries,
 * bitmap edits and retaining. It also counts references: the first load retains a delegate and the
 * last release frees it. RetainedFilm wraps a decoded sprite batch for drawing, and its encode
 * writes the version 2 layout that wrap and fill produce. Decoding accepts version 1 layouts, with
 * frames, flags, alpha, position and timeline, as well as version 2 compressed blobs.
 */
package app.movie;

import app.account.ArrayUtil;
import app.animation.BucketedSpriteBatch;
import app.animation.Frame;
import app.animation.LayeredMovie;
import app.animation.MovieBase;
import app.animation.Timeline;
import app.bytes.BufferReader;
import app.bytes.ByteArrayReader;
import app.bytes.ChunkedByteBuffer;
import app.bytes.DataOutputWriter;
import app.decor.ColorFill;
import app.decor.Placement;
import app.error.IoException;
import app.error.UncheckedException;
import graphics.Canvas2;
import app.image.AbstractBitmap;
import app.image.ByteImage;
import app.image.FullRenderSurface;
import app.image.RenderSurface;
import app.lifecycle.RefCounted;
import app.lifecycle.Syncable;
import app.loader.Signature;
import app.loader.HeaderCodec;
import app.log2.Log2;
import app.math.MathUtil;
import app.atlas.Atlases.PageSet;
import app.proxy.Proxy;
import app.render4.VoidCallback;
import app.resource.Resources;
import app.runtime.AppRegistry;
import com.android.billingclient.api.ClientHelpers;

public abstract class Film implements FullRenderSurface, RenderSurface, Proxy.ProxyTarget, RefCounted.RefCountedListener, Syncable {

	public static final FilmSerializer serializer = new FilmSerializer();

	public final static Signature header = Signature.of(0, "movie", "film", "film");
	public final static HeaderCodec headerSerializer = HeaderCodec.of(header);

	public enum Interpolation {
		INT_SMOOTH, INT_SMOOTH_MIPMAP, INT_PIXELY;

		/**
		 * Maps a rendition to the interpolation of the same name; any other rendition throws.
		 */
		public static Interpolation fromFormat(Resources.Rendition format) {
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

	public static final Interpolation interpolation = Interpolation.INT_SMOOTH;

	@Override
	public final void acquire() {
		// Acquiring counts as a load with no callback and the default context.
		load(null, AppRegistry.RequestFactory.getDefaultContext());
	}

	@Override
	public Proxy.ProxyTarget copy() {
		return (Film) serializer.copy(this);
	}

	public abstract Resources.Rendition getFormat();

	public abstract LayeredMovie decode();

	public abstract void load(VoidCallback callback, PageSet options);

	@Override
	public Object duplicate() {
		return (Film) serializer.copy(this);
	}

	@Override
	public abstract byte[] getBytes();

	@Override
	public final void onReleased(PageSet options) {
		// A release notice is answered with another load, which in EncodedFilm adds a reference.
		load(null, options);
	}

	public static EncodedFilm wrap(LayeredMovie film, Interpolation interpolation) {
		// Null in gives null out. Otherwise the movie is encoded as version 2 with the given
		// interpolation.
		if (film == null) return null;

		byte[] retainedFilm = RetainedFilm.encode(film, interpolation);
		return new EncodedFilm(retainedFilm);
	}

	public final static class EncodedFilm extends Film {

		public byte[] bytes;
		public final Resources.Rendition format;

		/**
		 * Drawable built by retain; it is null while no reference is held.
		 */
		public RenderSurface delegate;
		/**
		 * Cached size of the delegate, zero while there is none.
		 */
		public int width;
		public int height;
		/**
		 * Options used by the last retain, kept so that fill can rebuild the delegate the same
		 * way.
		 */
		public PageSet pendingOptions;
		/**
		 * True when the delegate is a FullRenderSurface and so accepts a source rectangle.
		 */
		public boolean retained;

		/**
		 * Number of loads not yet released; the delegate exists only while this is above zero.
		 */
		public int refCount = 0;

		public EncodedFilm(byte[] bytes) {
			this.bytes = bytes;
			// The format is fixed at construction from the bytes, and the re-encode in fill reuses
			// it.
			this.format = detectFormat(bytes);
			this.delegate = null;
			this.width = 0;
			this.height = 0;
			this.retained = false;
		}

		public static Resources.Rendition detectFormat(byte[] bytes) {

			Resources.Rendition format;

			Signature header = Film.header;
			if (
					header.matches(bytes) &&
					bytes.length > header.magic.length + 1 /* version */ + 1 /* format */
			) {

				// Reads the byte after the type byte, which encode fills with the interpolation
				// ordinal. A value of 1 (INT_SMOOTH_MIPMAP) gives SMOOTH_MIPMAP, 2 (INT_PIXELY)
				// gives PIXELY, and anything else gives SMOOTH. Bytes that fail the magic check or
				// are no longer than magic + 2 also give SMOOTH.
				int version = bytes[header.magic.length + 1] & 0xf;

				switch (version) {
					case 1:
						format = Resources.Rendition.SMOOTH_MIPMAP;
						break;
					case 2:
						format = Resources.Rendition.PIXELY;
						break;
					default:
						format = Resources.Rendition.SMOOTH;
						break;
				}

			} else format = Resources.Rendition.SMOOTH;

			return format;

		}

		@Override
		public final void fill(AbstractBitmap target) {

			// Draws the target into the decoded movie, then replaces the bytes with a version 2
			// encoding of the result.
			LayeredMovie decoded = this.decode();
			decoded.setCanvas(target);

			this.bytes = RetainedFilm.encode(decoded, Interpolation.fromFormat(this.format));

			// Retain again from the updated data while in use
			if (this.refCount > 0) {
				// The saved options are read first because the reset below clears them.
				PageSet options = this.pendingOptions;
				this.delegate.release();
				this.delegate = null;
				this.width = 0;
				this.height = 0;
				this.retained = false;
				this.pendingOptions = null;
				retain(null, options);
			}

		}

		@Override
		public final void convert(AbstractBitmap image, AbstractBitmap source) {

			// Stamps the source picture into image at the grid cell of each frame that covers the
			// whole loop.
			MovieBase movie = this.decode();

			int loopCount = movie.resolveLoopCount();

			// Only frames that start at 0 and span the whole loop
			for (int i = 0; i < movie.frames.size; i++) {

				Frame frame = movie.getFrame(i);
				if (frame.start != 0 || frame.length != loopCount) continue;

				// Flag 0x20 widens the target by one pixel on each side
				boolean simuleStroke = (frame.flags & 32) != 0;
				int strokeSize = simuleStroke ? 1 : 0;

				short tx = frame.gridX;
				short ty = frame.gridY;
				short tw = frame.gridWidth;
				short th = frame.gridHeight;

				int fx = frame.left;
				int fy = frame.top;
				int fw = frame.width;
				int fh = frame.height;

				AbstractBitmap finalPixels;
				if (tw != fw || th != fh) {

					// When the grid cell differs from the frame size, the whole source is resized
					// by grid over frame and the frame rectangle is scaled with it. For example,
					// frame width 10 and grid width 20 give scale 2, so a 100-pixel source becomes
					// 200 wide and fx 5 becomes 10. A zero frame size counts as 1.
					float scaleX = tw / ((float) (fw != 0 ? fw : 1));
					float scaleY = th / ((float) (fh != 0 ? fh : 1));

					ByteImage blank = AbstractBitmap.createBlank(MathUtil.round(source.getWidth() * scaleX), MathUtil.round(source.getHeight() * scaleY));
					finalPixels = blank;
					finalPixels.drawResized(source, blank.width, blank.height, true);

					fx = MathUtil.round(fx * scaleX);
					fy = MathUtil.round(fy * scaleY);
					fw = MathUtil.round(fw * scaleX);
					fh = MathUtil.round(fh * scaleY);

				} else {
					finalPixels = source;
				}

				// A negative frame origin is clamped to 0 and its amount moves into the paste
				// offset, so fx -3 crops from 0 and pastes 3 pixels further right.
				int mx = 0;
				int my = 0;
				if (fx < 0) {
					mx = -fx;
					fx = 0;
				}
				if (fy < 0) {
					my = -fy;
					fy = 0;
				}

				// With the stroke flag the target crop grows by 2 in each dimension, so a 20-pixel
				// cell becomes 22 wide. The paste offset shifts by 1 to keep the picture aligned.
				image.crop(tx - strokeSize, ty - strokeSize, tw + strokeSize + strokeSize, th + strokeSize + strokeSize)
						.darkenWith(finalPixels.crop(fx, fy, fw, fh),
								mx + strokeSize,
								my + strokeSize
						);

			}

		}

		@Override
		public final int scaleX(int v) {
			return (this.delegate != null) ? this.delegate.scaleX(v) : 0;
		}

		@Override
		public final int scaleY(int v) {
			return (this.delegate != null) ? this.delegate.scaleY(v) : 0;
		}

		@Override
		public final int getWidth() {
			return this.width;
		}

		@Override
		public final int getHeight() {
			return this.height;
		}

		public final int getSourceHeight() {
			// Without a delegate the size comes from a full decode of the bytes on each call.
			return (this.delegate != null) ? this.delegate.getHeight() : decode().height;
		}

		public final int getSourceWidth() {
			return (this.delegate != null) ? this.delegate.getWidth() : decode().width;
		}

		@Override
		public final AbstractBitmap asBitmap() {
			// Each call decodes the bytes again and returns the movie's graphic.
			return decode().graphic;
		}

		@Override
		public final Resources.Rendition getFormat() {
			return this.format;
		}

		@Override
		public final byte[] getBytes() {
			return this.bytes;
		}

		/**
		 * Drops the encoded bytes; getBytes returns null afterwards.
		 */
		@Override
		public final void sync() {
			this.bytes = null;
		}

		@Override
		public final LayeredMovie decode() {

			try {

				// The layout is the magic, a type byte whose low four bits give the version, an
				// interpolation byte, then version-specific data. Errors of any kind come out as
				// an IoException inside UncheckedException.
				BufferReader reader = new BufferReader(new ByteArrayReader(bytes));

				reader.skip(header.magic.length);

				int version = reader.read() & 0xf;

				switch (version) {

					case 1:

						// The version 1 body holds a length-prefixed compressed sprite map, then
						// six header ints (width, height, type, loopCount, timelineSize, count),
						// then 28 bytes per frame.
						reader.skip(1); // interpolation

						// data
						byte[] spriteData = reader.readBytes(reader.readInt());

						ByteImage spriteMap = AbstractBitmap.decompress(spriteData);

						// header
						int width = reader.readInt();
						int height = reader.readInt();
						int type = reader.readInt();
						int loopCount = reader.readInt();
						int timelineSize = reader.readInt();

						// frames
						int count = reader.readInt();
						LayeredMovie decoded = LayeredMovie.create(width, height, type, count, spriteMap);
						decoded.setLoopCount(loopCount);

						for (int i = 0; i < count; i++) {

							int start = reader.readInt();
							int length = reader.readInt();
							short left = reader.readShort();
							short top = reader.readShort();
							short w = reader.readShort();
							short h = reader.readShort();
							short gridX = reader.readShort();
							short gridY = reader.readShort();
							short gridWidth = reader.readShort();
							short gridHeight = reader.readShort();
							int outlineColor = reader.readInt();

							Frame frame = new Frame(start, length, left, top, w, h, gridX, gridY, gridWidth, gridHeight, outlineColor);
							decoded.addFrame(frame);

						}

						// flags
						if (count > 0 && reader.size() > timelineSize) {
							// This section and the alpha and position sections after it are
							// optional. Each is read only while reader.size() is above
							// timelineSize, because the timeline block of that many bytes comes
							// last.
							for (int i = 0; i < count; i++) {
								decoded.getFrame(i).flags = reader.read();
							}
						}

						// alpha
						if (count > 0 && reader.size() > timelineSize) {
							for (int i = 0; i < count; i++) {
								decoded.getFrame(i).alpha = reader.read();
							}
						}

						// xy
						if (reader.size() > timelineSize) {
							// The position is copied to the mirror movie too, when there is one.
							int x = decoded.posX = reader.readInt();
							MovieBase mirror = decoded.mirror;
							if (mirror != null) {
								mirror.posX = x;
							}
							int y = decoded.posY = reader.readInt();
							MovieBase mirror2 = decoded.mirror;
							if (mirror2 != null) {
								mirror2.posY = y;
							}
						}

						// timeline
						if (timelineSize > 0) {
							decoded.layers = (Timeline) Timeline.serializer.deserialize(reader.readBytes(timelineSize), decoded);
						}

						return decoded;

					case 2:
						reader.skip(1); // interpolation
						byte[] data = reader.readBytes(reader.readInt());
						// Version 2 is a single compressed blob, which is the layout encode
						// writes.
						return ArrayUtil.decompress(data);

					default:
						throw new UncheckedException(new IoException("Unknown film version: " + version));

				}

			} catch (Exception e) {
				throw new UncheckedException(new IoException(e, "Error reading film data."));
			}

		}

		@Override
		public final void load(VoidCallback callback, PageSet options) {
			// Only the first reference retains; further loads only count. The callback is not
			// used.
			if (this.refCount == 0) retain(null, options);
			this.refCount++;
		}

		@Override
		public final void drawFull(Canvas2 g, long time) {
			blitRegion(g, 0, 0, width, height, 0, 0, width, height, time);
		}

		@Override
		public final void drawRegion(Canvas2 g, int x, int y, int srcWidth, int srcHeight, long time) {
			// drawRegion stretches the full film into the given size at the given time, and
			// drawInRect does the same at time 0.
			blitRegion(g, x, y, srcWidth, srcHeight, 0, 0, width, height, time);
		}

		@Override
		public final void drawInRect(Canvas2 g, int x, int y, int width, int height) {
			blitRegion(g, x, y, width, height, 0, 0, this.width, this.height, 0L);
		}

		@Override
		public final void drawAt(Canvas2 g, int x, int y) {
			blitRegion(g, x, y, width, height, 0, 0, width, height, 0L);
		}

		@Override
		public final void drawAtTime(Canvas2 g, int x, int y, long time) {
			blitRegion(g, x, y, width, height, 0, 0, width, height, time);
		}

		@Override
		public final void blitRegion(Canvas2 canvas, int dx, int dy, int dw, int dh, int sx, int sy, int sw, int sh, long time) {

			if (this.delegate == null) return;

			// Full surfaces receive the source rectangle. Other delegates draw their whole region
			// into the target and ignore the source rectangle.
			if (this.retained) {
				((FullRenderSurface) this.delegate).blitRegion(canvas, dx, dy, dw, dh, sx, sy, sw, sh, time);
			} else {
				delegate.drawRegion(canvas, dx, dy, dw, dh, time);
			}

		}

		@Override
		public final Proxy.ProxyTarget copy() {
			return (Object) this instanceof ProxyFilm ? (Film) ProxyFilm.serializer.copy((ProxyFilm)(Object) this) : new Film.EncodedFilm(getBytes());
		}

		@Override
		public final Object duplicate() {
			return (Object) this instanceof ProxyFilm ? (Film) ProxyFilm.serializer.copy((ProxyFilm)(Object) this) : new Film.EncodedFilm(getBytes());
		}

		@Override
		public final void release() {
			// The last release frees the delegate and zeroes the cached size, so drawing does
			// nothing until the next load.
			if (--this.refCount == 0) {
				this.delegate.release();
				this.delegate = null;
				this.width = 0;
				this.height = 0;
				this.retained = false;
				this.pendingOptions = null;
			}
		}

		public final void retain(VoidCallback callback, PageSet options) {

			try {

				// Bytes without the film magic go straight to the error path.
				if (!header.matches(bytes)) throw new IoException("Unknown film format different from FILM.");

				LayeredMovie decoded = decode();
				BucketedSpriteBatch cloned = decoded.cloneWithDecoder(this.format, options);
				this.delegate = new RetainedFilm(cloned);

			} catch (Exception e1) { // Decode failed

				// On failure, a generated error image takes the delegate's place. If that fails
				// too, a solid colour fill is used, so the film still ends up with a delegate.
				Log2.errorCause("Error retaining film.", e1);

				try {
					Resources error = AppRegistry.RequestFactory.createSession(
							ClientHelpers.errorImage("ERR/Film Retain", e1),
							Resources.defaultRendition, options
					);
					this.delegate = new Placement(error);
				} catch (Exception e2) { // Error placeholder failed too
					Log2.errorCause("Error creating ERR-film.", e2);
					// Opaque red
					this.delegate = new ColorFill(0xFFFF0000);
				}

			}

			// The size and blit mode come from whichever delegate was set, and the options are
			// kept for fill.
			this.width = (this.delegate != null) ? this.delegate.getWidth() : 0;
			this.height = (this.delegate != null) ? this.delegate.getHeight() : 0;
			this.retained = this.delegate instanceof FullRenderSurface;
			this.pendingOptions = options;

		}

	}

	public static final class RetainedFilm extends FullRenderSurface.FullRenderSurfaceBase {

		public final BucketedSpriteBatch film;

		public RetainedFilm(BucketedSpriteBatch delegate) {
			this.film = delegate;
		}

		/**
		 * Encodes as the magic, type 2, the interpolation ordinal and the length-prefixed
		 * compressed movie. The buffer is therefore the magic plus 6 bytes plus the data, so 500
		 * bytes of data give magic + 506.
		 */
		public static byte[] encode(LayeredMovie film, Interpolation interpolation) {

			try {

				byte[] rawData = ArrayUtil.compress(film);
				byte[] buffer = new byte[
						/* (magic) */header.magic.length
						/* (type) */+ 1
						/* (format) */+ 1
						/* (filmSize) */+ 4
						/* (filmData) */+ rawData.length
				];

				DataOutputWriter writer = new DataOutputWriter(new ChunkedByteBuffer(buffer));

				writer.write(header.magic);

				writer.writeByte((byte) 2);

				writer.writeByte((byte) interpolation.ordinal());

				writer.writeInt(rawData.length);
				writer.write(rawData);

				return buffer;
			} catch (Exception e) {
				throw new UncheckedException(e);
			}

		}

		@Override
		public final void acquire() {
			this.film.acquire();
		}

		@Override
		public final void release() {
			this.film.release();
		}

		@Override
		public final void blitRegion(Canvas2 canvas, int x, int y, int width, int height, int sx, int sy, int sw, int sh, long time) {
			film.blitRegion(canvas, x, y, width, height, sx, sy, sw, sh, time);
		}

		@Override
		public final int getWidth() {
			return this.film.width;
		}

		@Override
		public final int getHeight() {
			return this.film.height;
		}

		@Override
		public final int scaleX(int v) {
			return this.film.scaleX(v);
		}

		@Override
		public final int scaleY(int v) {
			return this.film.scaleY(v);
		}

	}
}
