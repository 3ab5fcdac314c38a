/*
 * Holds one piece of artwork as a layered movie, an optional comic overlay and optional effects,
 * and acts as a render surface that draws, sizes and scales through those parts. Its kind decides
 * which encoded form the nested codec writes and how it rebuilds the fields on read. Resources are
 * reference counted: the first acquire opens the parts and the last release frees them. get
 * produces an independent copy by running the work through the codec.
 */
package app.work;

import app.account.ArrayUtil;
import app.animation.LayeredMovie;
import app.balloon.ComicPage;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import graphics.Canvas2;
import app.image.ByteImage;
import app.image.FullRenderSurface;
import app.image.RenderSurface;
import app.lifecycle.Provider;
import app.loader.Serializer;
import app.loader.Signature;
import app.loader.HeaderCodec;
import app.movie.Clip;
import app.movie.Film;
import app.movie.Film.EncodedFilm;
import app.movie.Film.Interpolation;
import app.movie.PictImage;
import app.movie.PictImage.EncodedPict;
import app.movie.PictImage.PictFormat;
import app.movie.Toon;
import app.movie.Tune;
import app.resource.Resources.Rendition;
import app.store2.ByteRingBuffer;
import app.time.Session;
import lombok.SneakyThrows;

public final class Work extends FullRenderSurface.FullRenderSurfaceBase implements RenderSurface, Provider {

	public static final WorkCodec codec;
	static {
		WorkCodec workCodec;
		workCodec = new WorkCodec();
		codec = workCodec;
	}

	public static final Signature signature;
	static {
		Signature expr;
		expr = Signature.of(9, "canvas", "work", "work-of-art");
		signature = expr;
	}

	public static final HeaderCodec schema;
	static {
		HeaderCodec expr;
		expr = HeaderCodec.of(signature);
		schema = expr;
	}

	public WorkKind kind;
	public ComicPage overlay;
	public LayeredMovie content;
	public Rendition renderMode;
	public boolean pixelated;
	public Tune effects;
	/**
	 * On read, alpha holds the clip's start time and opacity its percent; both default to 0 and
	 * 100 when the kind carries no clip.
	 */
	public int alpha;
	public int opacity;
	public boolean visible;
	public Session primary;
	public Session secondary;
	/**
	 * Number of outstanding acquires; the parts are open only while it is above zero.
	 */
	public int refCount;

	public Work() {
		super();
		pixelated = false;
		refCount = 0;
	}

	@Override
	public final void blitRegion(Canvas2 target, int x, int thumbnail, int placed, int needed, int handle, int x2, int sourceX, int clip, long startTime) {
		LayeredMovie var_video;
		var_video = this.content;
		if (var_video != null) {
			var_video.blitRegion(target, x, thumbnail, placed, needed, handle, x2, sourceX, clip, startTime);
		}
		ComicPage comicPageRef;
		comicPageRef = this.overlay;
		if (comicPageRef != null) {
			comicPageRef.blitRegion(target, x, thumbnail, placed, needed, handle, x2, sourceX, clip, startTime);
		}
	}

	public final EncodedFilm buildLayerSpec() {
		Rendition var_formatKind;
		LayeredMovie layeredMovie;
		EncodedFilm expr;
		layeredMovie = this.content;
		var_formatKind = this.renderMode;
		expr = Film.wrap(layeredMovie, Interpolation.fromFormat(var_formatKind));
		return expr;
	}

	/**
	 * Kinds other than image and movie always get the raw layer form. For image and movie a null
	 * content gives null; otherwise frame 0 is rendered and, if that gives a bitmap, encoded in
	 * the picture format matching the render mode, else the film is wrapped raw as for other
	 * kinds.
	 */
	public final EncodedPict buildImageSpec() {
		WorkKind workKind;
		EncodedPict encodedRect;
		workKind = this.kind;
		if(workKind != WorkKind.IMAGE && workKind != WorkKind.MOVIE) {
			EncodedFilm layerData;
			layerData = buildLayerSpec();
			return PictImage.wrapRaw(layerData);
		}
		LayeredMovie content;
		Rendition var_formatKind;
		content = this.content;
		var_formatKind = this.renderMode;
		encodedRect = null;
		if(content != null) {
			ByteImage bitmap;
			if(content.isEmpty()){
				bitmap = null;
			} else {
				bitmap = content.renderAt(0);
			}
			if(bitmap != null) {
				PictFormat var_pictType;
				var_pictType = PictFormat.fromFormat(var_formatKind);
				encodedRect = PictImage.fromBitmap(bitmap, var_pictType);
			} else {
				EncodedFilm expr;
				expr = Film.wrap(content, Interpolation.fromFormat(var_formatKind));
				encodedRect = PictImage.wrapRaw(expr);
			}
		}
		return encodedRect;
	}

	@Override
	public final void acquire() {
		// Only the first acquire opens the parts; later ones just count.
		if(this.refCount == 0) {
			ComicPage comicPageRef;
			comicPageRef = this.overlay;
			if(comicPageRef != null) {
				comicPageRef.acquire();
			}
			LayeredMovie var_video;
			var_video = this.content;
			if(var_video != null) {
				Rendition var_formatKind;
				// A pixelated work opens its movie in the PIXELY rendition whatever its render
				// mode.
				if(this.pixelated){
					var_formatKind = Rendition.PIXELY;
				} else {
					var_formatKind = this.renderMode;
				}
				var_video.open(var_formatKind, null);
			}
			Tune retained;
			retained = this.effects;
			// The effects must be a retained tune, as the cast below fails otherwise.
			if(retained != null) {
				((Tune.RetainedTune) retained).acquire();
			}
		}
		this.refCount = this.refCount + 1;
	}

	@Override
	public final Object get() {
		WorkCodec workCodec;
		Work result;
		workCodec = codec;
		result = (Work) workCodec.copy(this, new ByteRingBuffer(32));
		// The pixelated flag is not part of the encoded form, so the copy would lose it without
		// this step.
		if(this.pixelated) {
			result.pixelated = true;
		}
		return result;
	}

	@Override
	public final void release() {
		int newCount;
		this.refCount = newCount = this.refCount - 1;
		// Only the release that brings the count to zero frees the parts, mirroring acquire.
		if(newCount == 0) {
			ComicPage comicPageRef;
			comicPageRef = this.overlay;
			if(comicPageRef != null) {
				comicPageRef.release();
			}
			LayeredMovie var_video;
			var_video = this.content;
			if(var_video != null) {
				var_video.release();
			}
			Tune retained;
			retained = this.effects;
			if(retained != null) {
				((Tune.RetainedTune) retained).release();
			}
		}
	}

	@Override
	public final int scaleX(int x) {
		LayeredMovie content;
		ComicPage comicPageRef;
		content = this.content;
		if(content != null) {
			return content.scaleX(x);
		}
		comicPageRef = this.overlay;
		if(comicPageRef != null) {
			return comicPageRef.scaleX(x);
		}
		return 0;
	}

	@Override
	public final int getWidth() {
		LayeredMovie content;
		ComicPage comicPageRef;
		content = this.content;
		if(content != null) {
			return content.width;
		}
		comicPageRef = this.overlay;
		if(comicPageRef != null) {
			return comicPageRef.width;
		}
		return 0;
	}

	@Override
	public final int getHeight() {
		LayeredMovie content;
		ComicPage comicPageRef;
		content = this.content;
		if(content != null) {
			return content.height;
		}
		comicPageRef = this.overlay;
		if(comicPageRef != null) {
			return comicPageRef.height;
		}
		return 0;
	}

	@Override
	public final int scaleY(int overflowOffset) {
		LayeredMovie content;
		ComicPage comicPageRef;
		content = this.content;
		if(content != null) {
			return content.scaleY(overflowOffset);
		}
		comicPageRef = this.overlay;
		if(comicPageRef != null) {
			return comicPageRef.scaleY(overflowOffset);
		}
		return 0;
	}

	public final Clip toDescriptor() {
		EncodedPict image;
		EncodedFilm expr;
		expr = buildLayerSpec();
		image = PictImage.wrapRaw(expr);
		// Opacity is narrowed to a byte, so 100 passes through unchanged while 200 would become
		// -56.
		return Clip.create(image, this.effects, this.alpha, (byte) this.opacity);
	}

	/**
	 * Encodes a work as its signature bytes, its kind, a payload chosen by kind ordinal, the
	 * visible flag and two sessions, and readObject consumes them in that same order.
	 */
	public static final class WorkCodec extends Serializer {

		@SneakyThrows
		@Override
		public final Object readObject(LookaheadReader reader, int version) {
			// A stream without this signature is rejected before any field is read.
			if (!ArrayUtil.arraysEqual(reader.readByteArray(), Work.signature.magic)) {
				throw new IoException("Signature does not match .work.");
			}
			Work work;
			work = new Work();
			WorkKind kind;
			// A null kind skips the payload and leaves every part empty with opacity 100.
			kind = (WorkKind) WorkKind.serializer.read(reader);
			work.kind = kind;
			if (kind != null) {
				// the payload that follows depends on the kind
				switch (kind.ordinal()) {
					// Ordinal 0 reads a picture, builds its layers and takes the picture's format,
					// with no overlay or effects.
					case 0: {
						PictImage image;
						image = PictImage.SERIALIZER.read(reader);
						work.overlay = null;
						(work.content = image.getPictInfo()).buildLayers(100);
						work.renderMode = image.getFormatKind();
						work.effects = null;
						work.alpha = 0;
						work.opacity = 100;
						break;
					}
					// Ordinal 1 decodes a film into the content.
					case 1: {
						Film film;
						film = (Film) Film.serializer.read(reader);
						work.overlay = null;
						work.content = film.decode();
						work.renderMode = film.getFormat();
						work.effects = null;
						work.alpha = 0;
						work.opacity = 100;
						break;
					}
					// Ordinal 2 reads a clip, taking its film as content along with its effects,
					// start time and percent.
					case 2: {
						Clip clip;
						clip = (Clip) Clip.serializer.read(reader);
						work.overlay = null;
						work.content = clip.film.getPictInfo();
						work.renderMode = clip.film.getFormatKind();
						work.effects = clip.picts;
						work.alpha = clip.startTime;
						work.opacity = clip.percent;
						break;
					}
					// Ordinal 3 reads a toon: its drawing becomes the overlay and its movie clip
					// fills the rest as in ordinal 2.
					case 3: {
						Toon toon;
						toon = (Toon) Toon.SERIALIZER.read(reader);
						work.overlay = toon.drawing;
						work.content = toon.movie.film.getPictInfo();
						work.renderMode = toon.movie.film.getFormatKind();
						Clip clip;
						clip = toon.movie;
						work.effects = clip.picts;
						work.alpha = clip.startTime;
						work.opacity = clip.percent;
						break;
					}
					default:
						throw new IoException("Type not implemented: " + work.kind);
				}
			} else {
				work.overlay = null;
				work.content = null;
				work.renderMode = null;
				work.effects = null;
				work.alpha = 0;
				work.opacity = 100;
			}
			// These fields follow the payload for every kind, including a null one.
			work.visible = reader.readBoolean();
			Serializer sessions;
			sessions = Session.SERIALIZER;
			work.primary = (Session) sessions.read(reader);
			work.secondary = (Session) sessions.read(reader);
			return work;
		}

		@Override
		public final void writeObject(ControlWriter writer, Object value) throws IoException {
			Work work;
			work = (Work) value;
			writer.writeBytes(Work.signature.magic);
			WorkKind.serializer.write(writer, work.kind);
			WorkKind kind;
			kind = work.kind;
			if (kind != null) {
				// Each ordinal writes the payload type its read case expects, building it from the
				// current fields.
				switch (kind.ordinal()) {
					case 0:
						PictImage.SERIALIZER.write(writer, work.buildImageSpec());
						break;
					case 1:
						Film.serializer.write(writer, work.buildLayerSpec());
						break;
					case 2:
						Clip.serializer.write(writer, work.toDescriptor());
						break;
					// The toon is assembled fresh from the clip descriptor and the overlay.
					case 3: {
						Serializer toonSerializer;
						toonSerializer = Toon.SERIALIZER;
						Clip clip;
						clip = work.toDescriptor();
						ComicPage overlay;
						overlay = work.overlay;
						Toon toon;
						toon = new Toon();
						toon.movie = clip;
						toon.drawing = overlay;
						toonSerializer.write(writer, toon);
						break;
					}
					default:
						throw new IoException("Type not implemented: " + work.kind);
				}
			}
			writer.writeBoolean(work.visible);
			Serializer sessions;
			sessions = Session.SERIALIZER;
			sessions.write(writer, work.primary);
			sessions.write(writer, work.secondary);
		}

		@Override
		public final int version() {
			return 1;
		}
	}
}
