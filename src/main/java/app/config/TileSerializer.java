/*
 * Writes a Tile in a fixed order: terrain ordinal, feature ordinal or -1, label, position, index,
 * surface, owner id, a town flag and block, one slot id per Direction, and the dominant slot id.
 * On reading, the owner, town species and slot units are resolved through the World passed as
 * context. The World must already hold those actors, species and pieces.
 */
package app.config;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import grid.Coordinate;
import grid.Direction;
import app.ids.Index;
import unit.Unit;
import app.save.World;
import color.ContextSerializer;

public final class TileSerializer extends ContextSerializer {

	@Override
	public final Object readBody(final LookaheadReader reader, Object context, final int version) {
		World world = (World)context;
		Tile tile = new Tile();
		// The byte is used directly as a Terrain ordinal.
		tile.terrain = Tile.Terrain.VALUES[reader.readByte()];
		byte featureIndex = reader.readByte();
		Tile.Feature feature = null;
		// A negative byte means no feature. Writing uses -1 for this.
		if(featureIndex >= 0) {
			feature = Tile.Feature.VALUES[featureIndex];
		}

		tile.feature = feature;
		tile.label = reader.readString();
		tile.position = (Coordinate)Coordinate.SERIALIZER.read(reader);
		tile.index = reader.readShort();
		tile.surface = climate.Tile.SERIALIZER.read(reader);
		Index id = Index.serializer.read(reader);
		app.model3.Unit owner = null;
		// A null id means no owner. Otherwise the actor comes from the world.
		if(id != null) {
			owner = world.getActorById(id);
		}

		tile.owner = owner;
		climate.Slot town = null;
		// A true flag is followed by a block holding the species id and the town count. False
		// means no town.
		if(reader.readBoolean()) {
			reader.beginBlock(1);
			town = new climate.Slot();
			town.species = world.getSpeciesById(Index.serializer.read(reader));
			town.count = reader.readInt();
			reader.endBlock();
		}

		tile.town = town;
		tile.slots = new Unit[Direction.ALL.length];

		// Reads one id per direction in Direction.ALL order, null meaning an empty slot. The
		// Direction count must match the one used when writing.
		for(int i = 0; i < Direction.ALL.length; ++i) {
			Index slotId = Index.serializer.read(reader);
			if(slotId != null) {
				tile.slots[i] = world.getPieceById(slotId);
			}
			else {
				tile.slots[i] = null;
			}
		}

		// The id variable is reused for the dominant slot, the last field of the record.
		id = Index.serializer.read(reader);
		if(id != null) {
			tile.dominantSlot = world.getPieceById(id);
		}
		else {
			tile.dominantSlot = null;
		}

		return tile;
	}

	@Override
	public final int getTypeId() {
		// Type id 1 identifies tile records for this serializer.
		return 1;
	}

	@Override
	public final void writeBody(final ControlWriter writer, Object context, final Object value) throws IoException {
		World world = (World)context;
		Tile tile = (Tile)value;
		writer.writeByte((byte)tile.terrain.ordinal());
		Tile.Feature feature = tile.feature;
		byte featureIndex;
		if(feature != null) {
			featureIndex = (byte)feature.ordinal();
		}
		else {
			featureIndex = -1;
		}

		writer.writeByte(featureIndex);
		writer.writeString(tile.label);
		Coordinate.SERIALIZER.write(writer, tile.position);
		writer.writeShort(tile.index);
		climate.Tile surface = tile.surface;
		// A surface is written as a true flag and a block of its climate, elevation, humidity,
		// terrain ordinal and revealed flag. A missing surface writes only false.
		if(surface != null) {
			writer.writeBoolean(true);
			writer.beginBlock(1);
			climate.Climate.SERIALIZER.write(writer, surface.owner);
			writer.writeByte2(surface.elevation);
			writer.writeByte2(surface.humidity);
			writer.writeByte((byte)surface.terrain.ordinal());
			writer.writeBoolean(surface.revealed);
			writer.writeEnd();
		}
		else {
			writer.writeBoolean(false);
		}

		Index id = null;
		app.model3.Unit owner = tile.owner;
		if(owner != null) {
			id = owner.id;
		}

		Index.serializer.write(writer, id);
		climate.Slot town = tile.town;
		if(town != null) {
			writer.writeBoolean(true);
			writer.beginBlock(1);
			Index.serializer.write(writer, town.species.id);
			writer.writeInt(town.count);
			writer.writeEnd();
		}
		else {
			writer.writeBoolean(false);
		}

		// Writes one id per Direction ordinal, null for an empty slot, matching the read loop.
		for(int i = 0; i < Direction.ALL.length; ++i) {
			Unit unit = tile.slots[i];
			id = null;
			if(unit != null) {
				id = unit.id;
			}

			Index.serializer.write(writer, id);
		}

		Unit dominantSlot = tile.dominantSlot;
		id = null;
		if(dominantSlot != null) {
			id = dominantSlot.id;
		}

		Index.serializer.write(writer, id);
	}
}
