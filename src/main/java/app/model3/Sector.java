/*
 * Holds a sector's identity and descriptive data, including a tag, an active flag, a byte kind and
 * an optional five-short resource vector, plus a handle type that wraps one PictImage. Fields are
 * set directly or by SectorSerializer, and equality, hashing and getKey all use the Index id.
 */
package app.model3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.lifecycle.RefCounted;
import app.loader.Serializer;
import app.movie.PictImage;
import markup.Translations;
import series.Series;

public final class Sector implements Series {
	public static final SectorSerializer serializer = new SectorSerializer();

	public Index id;
	public String name;
	public String code;
	public String tag;
	public int rank;
	public boolean active;
	public byte kind;
	public ShortVector resources;

	@Override
	public Object getValue() {
		return id;
	}

	@Override
	public boolean equals(final Object that) {
		return that != null && that instanceof Sector && id.equals(((Sector) that).id);
	}

	@Override
	public int hashCode() {
		return id.value;
	}

	@Override
	public Index getKey() {
		return id;
	}

	@Override
	public String toString() {
		// Uses the single-argument translate, without passing the default locale as the other
		// model types do.
		return Translations.translate(name);
	}

	public static final class SectorHandle implements RefCounted {
		static {
			new Serializer<SectorHandle>() {
				@Override
				public int version() {
					return 1;
				}

				@Override
				public SectorHandle readObject(final LookaheadReader reader, final int version) {
					final var handle = new SectorHandle();
					handle.handle = PictImage.SERIALIZER.read(reader);
					return handle;
				}

				@Override
				public void writeObject(final ControlWriter writer, final SectorHandle handle) throws IoException {
					PictImage.SERIALIZER.write(writer, handle.handle);
				}
			};
		}

		public PictImage handle;

		/**
		 * Unlike ProjectHandle, acquire and release do not check for a missing image, so handle
		 * must be set first.
		 */
		@Override
		public void acquire() {
			handle.drawInto(null);
		}

		@Override
		public void release() {
			handle.release();
		}
	}
}
