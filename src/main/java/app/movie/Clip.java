/*
 * Pairs a picture with an optional tune that starts playing when drawing reaches a start time, and
 * stores both in a versioned byte layout. Drawing, sizing and bitmap calls go to film and return
 * zero or null when there is no picture. blitRegion also drives the tune through pendingTask and
 * lastTime. acquire, onReleased, sync and release pass lifecycle calls on to both parts, and
 * release also stops any running playback. getBytes and read are inverses: a magic header, version
 * byte 1, two length-prefixed blobs where -1 marks a missing part, then startTime and percent.
 */
package app.movie;

import app.bytes.BufferReader;
import app.bytes.ByteArrayReader;
import app.bytes.ChunkedByteBuffer;
import app.bytes.DataOutputWriter;
import app.daemon.ManagerSetImpl;
import app.error.IoException;
import app.error.UncheckedException;
import graphics.Canvas2;
import app.image.AbstractBitmap;
import app.image.FullRenderSurface;
import app.image.RenderSurface;
import app.lifecycle.RefCounted;
import app.lifecycle.Syncable;
import app.loader.Signature;
import app.loader.HeaderCodec;
import app.atlas.Atlases.PageSet;
import app.proxy.Proxy;
import app.runtime.AppRegistry;
import app.factory.SceneHost.SceneGlobals;
import audio.music.FlagHolder;
import audio.music.MusicLoader;

public final class Clip extends FullRenderSurface.FullRenderSurfaceBase implements RenderSurface, Proxy.ProxyTarget, RefCounted.RefCountedListener, Syncable {

	public PictImage film;
	public Tune picts;
	/**
	 * Handle of the running playback. Setting flags[0] to true stops it, and null means nothing is
	 * playing.
	 */
	public FlagHolder pendingTask = null;
	public int startTime;
	/**
	 * Playback volume in percent. Zero or less keeps the tune silent; 50 becomes a volume of 0.5f.
	 */
	public byte percent;
	/**
	 * Draw time seen most recently while playback runs, used to notice time moving backwards.
	 */
	public long lastTime;

	public static final ClipSerializer serializer = new ClipSerializer();

	public final static Signature header = Signature.of(0, "movie", "clip", "clip");
	public final static HeaderCodec headerSerializer = HeaderCodec.of(header);

	@Override
	public final void acquire() {
		// Acquiring goes through onReleased with the default context, so both paths take the same
		// references.
		onReleased(AppRegistry.RequestFactory.getDefaultContext());
	}

	@Override
	public final byte[] getBytes() {

		try {

			byte[] filmBytes = (film != null) ? film.getBytes() : null;
			byte[] perctBytes = (picts != null) ? picts.getBytes() : null;

			// The size is the magic plus 14 fixed bytes plus both blobs. For a 100-byte picture
			// and no tune that is magic + 114, because a missing part writes only its -1 length.
			byte[] buffer = new byte[
					/* (magic) */ header.magic.length
					/* (type) */ + 1
					/* (filmSize) */ + 4
					/* (filmData) */+ ((filmBytes != null) ? filmBytes.length : 0)
					/* (perctSize) */ + 4
					/* (perctData) */+ ((perctBytes != null) ? perctBytes.length : 0)
					/* (startTime) */ + 4
					/* (percent) */ + 1
			];

			DataOutputWriter writer = new DataOutputWriter(new ChunkedByteBuffer(buffer));

			int v = 1;

			writer.write(header.magic);
			writer.writeByte((byte) v);

			writer.writeInt((filmBytes != null) ? filmBytes.length : -1);
			if (filmBytes != null) writer.write(filmBytes);

			writer.writeInt((perctBytes != null) ? perctBytes.length : -1);
			if (perctBytes != null) writer.write(perctBytes);

			writer.writeInt(startTime);
			writer.writeByte(percent);

			return buffer;

		} catch (Exception e) {
			throw new UncheckedException(e);
		}

	}

	@Override
	public final void blitRegion(Canvas2 canvas, int dx, int dy, int dw, int dh, int sx, int sy, int sw, int sh, long time) {

		if (film != null) {
			film.blitRegion(canvas, dx, dy, dw, dh, sx, sy, sw, sh, time);
		}

		// Sound track
		if (picts != null && percent > 0) {

			// Stop the pending playback when time went backwards (swapped or replayed)
			if (pendingTask != null) {
				if (time < lastTime) {
					pendingTask.flags[0] = true;
					pendingTask = null;
				} else {
					lastTime = time;
				}
			}

			// Start playback only within 300 ms after the start time
			if (
					pendingTask == null &&
					time >= startTime && time < startTime + 300L
			) {
				// The tune plays at percent/100 of the music volume control, so percent 80 gives
				// 0.8f. With startTime 1000, frames drawn at 1000 to 1299 can start playback. Once
				// pendingTask is set, no second playback starts until a rewind clears it.
				MusicLoader service = SceneGlobals.getActiveOverlay();
				pendingTask = service.load(picts, percent/100f, ((ManagerSetImpl)SceneGlobals.gameService).firstPart.getVolumeMusicControl());
				lastTime = time;
			}

		}

	}

	public static Clip create(PictImage source, Tune outlineSource, int time, byte percent) {
		// Proxy pictures are refused before the clip is built.
		if ((Object) source instanceof ProxyPict) throw new UncheckedException("Proxy picts cannot be set.");

		Clip rgbo = new Clip();
		rgbo.film = source;
		rgbo.picts = outlineSource;
		rgbo.startTime = time;
		rgbo.percent = percent;
		return rgbo;
	}

	@Override
	public final Object duplicate() {
		return (Clip) serializer.copy(this);
	}

	@Override
	public final Proxy.ProxyTarget copy() {
		return (Clip) serializer.copy(this);
	}

	/**
	 * Passes the sync on to the image and the tune.
	 */
	@Override
	public final void sync() {
		if (film != null) film.sync();
		if (picts != null) picts.sync();
	}

	@Override
	public final void release() {

		FlagHolder task = pendingTask;
		if (task != null) {
			task.flags[0] = true;
			pendingTask = null;
		}
		if (film != null) film.release();
		// The tune is released as a RetainedTune, the type that read creates.
		if (picts != null) ((Tune.RetainedTune) picts).release();

	}

	public static Clip read(byte[] data) {
		// Null input gives a null clip. Any later read error is wrapped as an IoException inside
		// UncheckedException.
		if (data == null) return null;
		Clip clip = new Clip();

		try {

			BufferReader reader = new BufferReader(new ByteArrayReader(data));

			reader.skip(header.magic.length);

			// Only the low four bits of the type byte count as the version, and only version 1 is
			// accepted.
			int v = reader.read() & 0xf;
			if (v != 1) throw new UncheckedException(new IoException("Unknown clip version: " + v));

			int filmSize = reader.readInt();
			// A negative length, which getBytes writes for a missing part, leaves the field null.
			if (filmSize >= 0) {
				byte[] filmData = reader.readBytes(filmSize);
				clip.film = PictImage.fromBytes(filmData);
			} else clip.film = null;

			int perctSize = reader.readInt();
			if (perctSize >= 0) {
				byte[] perctData = reader.readBytes(perctSize);
				clip.picts = new Tune.RetainedTune(perctData);
			} else clip.picts = null;

			clip.startTime = reader.readInt();
			clip.percent = (byte) reader.read();

			return clip;

		} catch (Exception e) {
			throw new UncheckedException(new IoException(e, "Error reading clip data."));
		}

	}

	@Override
	public final int getWidth() {
		return (film != null) ? film.getWidth() : 0;
	}

	@Override
	public final int scaleX(int v) {
		return (film != null) ? film.scaleX(v) : 0;
	}

	@Override
	public final int getHeight() {
		return (film != null) ? film.getHeight() : 0;
	}

	@Override
	public final int scaleY(int v) {
		return (film != null) ? film.scaleY(v) : 0;
	}

	@Override
	public final AbstractBitmap asBitmap() {
		return (film != null) ? film.asBitmap() : null;
	}

	@Override
	public final void fill(AbstractBitmap image) {
		if (film != null) film.fill(image);
	}

	@Override
	public final void convert(AbstractBitmap image, AbstractBitmap image2) {
		if (film != null) film.convert(image, image2);
	}

	@Override
	public final void onReleased(PageSet e) {
		// Takes references on both parts, matching what release gives back.
		if (film != null) film.draw(null, e);
		if (picts != null) ((Tune.RetainedTune) picts).acquire();
	}

}
