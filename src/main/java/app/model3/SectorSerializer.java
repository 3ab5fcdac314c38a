/*
 * Converts a Sector to and from the stream field by field: id, name, code, tag, rank, the active
 * flag and the kind byte, then an optional resource block. The layout is the Planet format with
 * tag inserted after code and with active and kind inserted after rank, so the two formats are not
 * interchangeable.
 */
package app.model3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class SectorSerializer extends Serializer<Sector> {
	@Override
	public int version() {
		return 1;
	}

	@Override
	public Sector readObject(final LookaheadReader reader, final int version) {
		final var sector = new Sector();
		sector.id = Index.serializer.read(reader);
		sector.name = reader.readString();
		sector.code = reader.readString();
		sector.tag = reader.readString();
		sector.rank = reader.readInt();
		sector.active = reader.readBoolean();
		sector.kind = reader.readByte();
		// A true flag means a block of five shorts follows; false leaves resources null.
		if (reader.readBoolean()) {
			reader.beginBlock(1);
			final var resources = new ShortVector();
			resources.first = reader.readShort();
			resources.second = reader.readShort();
			resources.third = reader.readShort();
			resources.fourth = reader.readShort();
			resources.fifth = reader.readShort();
			reader.endBlock();
			sector.resources = resources;
		} else {
			sector.resources = null;
		}
		return sector;
	}

	@Override
	public void writeObject(final ControlWriter writer, final Sector sector) throws IoException {
		Index.serializer.write(writer, sector.id);
		writer.writeString(sector.name);
		writer.writeString(sector.code);
		writer.writeString(sector.tag);
		writer.writeInt(sector.rank);
		writer.writeBoolean(sector.active);
		writer.writeByte(sector.kind);
		final var resources = sector.resources;
		// The five shorts go in the same order readObject reads them, framed by beginBlock and
		// writeEnd; reordering either side shifts every later value.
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
