/*
 * A titled music entry identified by an Index key, with a volume range that defaults to
 * -10000..10000. Equality and hash come from the key alone. Melody wraps a Tune as a music source
 * and forwards acquire and release to it. It prepares the tune through MelodyFallbackListener, so
 * a failed preparation falls back to a default background track.
 */
package app.config;

import app.error.UncheckedException;
import app.identity.Identifiable;
import app.ids.Index;
import app.lifecycle.RefCounted;
import app.loader.Serializer;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.movie.Tune;
import app.render4.Callback;
import audio.music.MusicPlayer;
import audio.music.MusicSource;
import markup.Translations;
import series.Series;

public final class Track implements Series {

	public static final TrackSerializer SERIALIZER = new TrackSerializer();

	/**
	 * Identifier.
	 */
	public Index key;

	/**
	 * Title.
	 */
	public String title;

	public int minVolume;

	public int maxVolume;

	/**
	 * Both equals and hashCode read the key, so it must be non-null before either is called.
	 */
	@Override
	public final boolean equals(Object value) {
		if (value == null) {
			return false;
		}

		if (value instanceof Track) {
			return this.key.equals(((Track)value).key);
		}
		return false;
	}

	@Override
	public final Object getValue()
	{
		return this.key;
	}

	@Override
	public final Index getKey()
	{
		return this.key;
	}

	@Override
	public final int hashCode() {
		return this.key.value;
	}

	@Override
	public final String toString() {
		// The title is treated as a translation key.
		return Translations.translate(this.title);
	}

	/**
	 * Sets the key and title and gives the default volume range -10000..10000.
	 */
	public static Track create(String title, Index key) {
		Track track = new Track();

		if (track.key != null) {
			throw new UncheckedException("ID already set.");
		}

		track.key = key;
		track.title = title;
		track.minVolume = -10000;
		track.maxVolume = 10000;

		return track;
	}

	/**
	 * Leaves the key null.
	 */
	public static Track createNamed(String title) {
		return create(title, null);
	}

	/**
	 * Reference counting is delegated to the wrapped Tune, so acquire and release calls on a
	 * Melody must pair up like those on the Tune.
	 */
	public static final class Melody extends MusicSource.BaseMusicSource implements RefCounted {

		public Tune notes;

		static {
			new TuneWrapperSerializer();
		}

		@Override
		public final void acquire() {
			this.notes.acquire();
		}

		/**
		 * Stores only the wrapped Tune, so a read Melody holds nothing else.
		 */
		private static final class TuneWrapperSerializer extends Serializer {

			@Override
			public final Object readObject(final LookaheadReader reader, final int version) {
				Melody melody = new Melody();
				melody.notes = (Tune)Tune.serializer.read(reader);
				return melody;
			}

			@Override
			public final int version() {
				return 1;
			}

			@Override
			public final void writeObject(final ControlWriter writer, Object value) throws IoException {
				Melody melody = (Melody)value;
				Tune.serializer.write(writer, melody.notes);
			}
		}

		@Override
		public final void release() {
			this.notes.release();
		}

		/**
		 * Wraps the caller's callback so that a failure to prepare the tune is logged and answered
		 * with the fallback track.
		 */
		@Override
		public final void prepare(Callback<MusicPlayer> callback, Identifiable requester) {
			Tune notes = this.notes;
			MelodyFallbackListener listener = new MelodyFallbackListener(callback);
			notes.prepare(listener, requester);
		}

		@Override
		public final String toString() {
			return "Melody (" + this.notes + ")";
		}
	}
}
