/*
 * Holds a deprecated grid of LegacyFixture tiles kept row by row in a flat array, plus a growable
 * list of LegacyPlacement entries. Its serializer writes the tile count and each tile, then the
 * placement count and each placement. readObject rebuilds both collections in that order and wraps
 * them in a new TileMap. acquire and release do nothing.
 */
package game.data;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import game.data.LegacyStructure.LegacyPlacement;
import app.error.IoException;
import app.lifecycle.RefCounted;
import app.loader.Serializer;
import app.store2.ObjectList;

/** Wraps all the data that will be written to storage, and provides some utility functions.
 */
@Deprecated
public final class TileMap implements RefCounted {
	public static final Serializer serializer = new Serializer() {
		@Override
		public void writeObject(ControlWriter writer, Object val) throws IoException {
			final TileMap tileMap = (TileMap) val;

			writer.writeInt(tileMap.tiles.length);
			for (int n = 0; n < tileMap.tiles.length; ++n) {
				LegacyFixture.serializer.write(writer, tileMap.tiles[n]);
			}

			writer.writeInt(tileMap.placements.size);
			for (int n = 0; n < tileMap.placements.size; ++n) {
				LegacyPlacement.serializer.write(writer, tileMap.placements.get(n));
			}
		}

		@Override
		public Object readObject(LookaheadReader reader, int version) {
			final LegacyFixture[] tiles;
			final ObjectList<LegacyPlacement> placements;

			{
				final int count = reader.readInt();
				tiles = new LegacyFixture[count];
				for (int n = 0; n < count; ++n) {
					tiles[n] = (LegacyFixture) LegacyFixture.serializer.read(reader);
				}
			}

			{
				final int count = reader.readInt();
				placements = new ObjectList<>(count, 0);
				for (int n = 0; n < count; ++n) {
					placements.add((LegacyPlacement) LegacyPlacement.serializer.read(reader));
				}
			}

			return new TileMap(tiles, placements);
		}

		@Override
		public int version() {
			return 1;
		}
	};

	public static TileMap createEmpty () {
		// 18 columns by 9 rows gives 162 slots, all starting null.
		return new TileMap(new LegacyFixture[18 * 9], new ObjectList<>(64, 0));
	}

	public final LegacyFixture[] tiles;
	public final ObjectList<LegacyPlacement> placements;

	public TileMap (LegacyFixture[] tiles, ObjectList<LegacyPlacement> placements) {
		this.tiles = tiles;
		this.placements = placements;
	}
	/**
	 * Puts the given {@link LegacyFixture} at the given column and row of the 18-column grid.
	 */
	public void setTile (int col, int row, LegacyFixture fixture) {
		// Row-major index: column 3, row 2 maps to slot 18 * 2 + 3 = 39. col must stay below 18,
		// or the slot falls into the next row.
		tiles[18 * row + col] = fixture;
	}
	public void addPlacement (LegacyPlacement placement) {
		this.placements.add(placement);
	}
	@Override
	public void acquire () {
	}
	@Override
	public void release () {
	}
}
