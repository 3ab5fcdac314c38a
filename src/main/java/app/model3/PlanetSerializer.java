/*
 * Converts a Planet to and from the stream. Id, name, code and rank come first, then a presence
 * flag that, when true, is followed by a block holding the five resource shorts.
 */
package app.model3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class PlanetSerializer extends Serializer<Planet> {
	@Override
	public int version() {
		return 1;
	}

	@Override
	public Planet readObject(final LookaheadReader reader, final int version) {
		final var planet = new Planet();
		planet.id = Index.serializer.read(reader);
		planet.name = reader.readString();
		planet.code = reader.readString();
		planet.rank = reader.readInt();
		// The flag written by writeObject decides whether a resource block follows; false leaves
		// resources null rather than a zero vector.
		if (reader.readBoolean()) {
			reader.beginBlock(1);
			final var resources = new ShortVector();
			resources.first = reader.readShort();
			resources.second = reader.readShort();
			resources.third = reader.readShort();
			resources.fourth = reader.readShort();
			resources.fifth = reader.readShort();
			reader.endBlock();
			planet.resources = resources;
		} else {
			planet.resources = null;
		}
		return planet;
	}

	@Override
	public void writeObject(final ControlWriter writer, final Planet planet) throws IoException {
		Index.serializer.write(writer, planet.id);
		writer.writeString(planet.name);
		writer.writeString(planet.code);
		writer.writeInt(planet.rank);
		final var resources = planet.resources;
		// The order of the five shorts and the block begin and end must mirror readObject exactly,
		// since fields are read back purely by position.
		if (resources != null) {
			writer.writeBoolean(true);
			writer.beginBlock(1);
			writer.writeShort(resources.first);
			writer.writeShort(resources.second);
			writer.writeShort(resources.third);
			writer.writeShort(resources.fourth);
			writer.writeShort(resources.fifth);
			writer.writeEnd();
		} else {
			writer.writeBoolean(false);
		}
	}
}
