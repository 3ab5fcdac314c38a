/*
 * Holds one planet's identity and attributes: a name, a code, a rank and an optional vector of
 * five short resource values. Instances come from the create factories or from PlanetSerializer,
 * and equality, hashing and the Series key are all derived from the Index id alone. PlanetHandle
 * pairs two PictImage references with a column and a row, and manages them through the RefCounted
 * acquire and release calls.
 */
package app.model3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.ids.Index;
import app.lifecycle.RefCounted;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import app.movie.PictImage;
import app.sound.SoundBank;
import markup.Translations;
import series.Series;

public final class Planet implements Series {
	public static final PlanetSerializer serializer = new PlanetSerializer();

	/**
	 * Builds a planet with a null id; createWithId does the work.
	 */
	public static Planet create(final String name, final String code, final int rank,
	                            final ShortVector resources) {
		return createWithId(name, code, rank, resources, null);
	}

	public static Planet createWithId(final String name, final String code, final int rank,
	                                  final ShortVector resources, final Index id) {
		final var planet = new Planet();
		if (planet.id != null) {
			throw new UncheckedException("ID already set.");
		}
		planet.id = id;
		planet.name = name;
		planet.code = code;
		planet.rank = rank;
		planet.resources = resources;
		return planet;
	}

	@Override
	public Object getValue() {
		return id;
	}

	@Override
	public boolean equals(final Object that) {
		// Two planets are equal when their ids match, whatever their names or resources; hashCode
		// uses the same id value, so the two stay consistent in hashed collections.
		return that != null && that instanceof Planet && id.equals(((Planet) that).id);
	}

	@Override
	public int hashCode() {
		return id.value;
	}

	@Override
	public String toString() {
		return Translations.translateWith(SupportedLocale.getDefault(), name);
	}

	@Override
	public Index getKey() {
		return id;
	}

	public Index id;
	public String name;
	public String code;
	public int rank;
	public ShortVector resources;

	public static final class PlanetHandle implements RefCounted {
		static {
			new Serializer<PlanetHandle>() {
				@Override
				public int version() {
					return 1;
				}

				// Reads the fields in the same order writeObject writes them: primary image,
				// secondary image, column, then row.
				@Override
				public PlanetHandle readObject(final LookaheadReader reader, final int version) {
					final var handle = new PlanetHandle();
					handle.primaryHandle = PictImage.SERIALIZER.read(reader);
					handle.secondaryHandle = PictImage.SERIALIZER.read(reader);
					handle.column = reader.readInt();
					handle.row = reader.readInt();
					return handle;
				}

				@Override
				public void writeObject(final ControlWriter writer, final PlanetHandle planetHandle) throws IoException {
					PictImage.SERIALIZER.write(writer, planetHandle.primaryHandle);
					PictImage.SERIALIZER.write(writer, planetHandle.secondaryHandle);
					writer.writeInt(planetHandle.column);
					writer.writeInt(planetHandle.row);
				}
			};
		}

		public PictImage primaryHandle;
		public PictImage secondaryHandle;
		public int column;
		public int row;

		/**
		 * Draws both images with a null target. release releases the same two images, so both
		 * fields must be set before either call.
		 */
		@Override
		public void acquire() {
			primaryHandle.drawInto(null);
			secondaryHandle.draw(null, SoundBank.DEFAULT_COLOR);
		}

		@Override
		public void release() {
			primaryHandle.release();
			secondaryHandle.release();
		}

		public void setColumn(final int column) {
			this.column = column;
		}

		public void setRow(final int row) {
			this.row = row;
		}
	}
}
