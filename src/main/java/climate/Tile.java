package climate;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.loader.Serializer;

/**
 * The ground of a map tile: its climate, elevation, humidity, kind of terrain and whether it is revealed.
 */
public final class Tile implements GaugeState {

    public enum TerrainType {
        WATER,
        WATER_DENIZEN,
        EARTH;

        public static final TerrainType[] VALUES = values();
    }

    public static final Serializer<Tile> SERIALIZER = new Serializer<Tile>() {

        @Override
        public int version() {
            return 1;
        }

        @Override
        public Tile readObject(final LookaheadReader reader, final int version) {
            final Tile tile = new Tile();
            tile.owner = (Climate) Climate.SERIALIZER.read(reader);
            tile.elevation = reader.readByte();
            tile.humidity = reader.readByte();
            final int terrain = reader.readByte();
            if (terrain < 0 || terrain >= TerrainType.VALUES.length) {
                throw new UncheckedException("Unknown terrain: " + terrain);
            }
            tile.terrain = TerrainType.VALUES[terrain];
            tile.revealed = reader.readBoolean();
            return tile;
        }

        @Override
        public void writeObject(final ControlWriter writer, final Tile tile) throws IoException {
            Climate.SERIALIZER.write(writer, tile.owner);
            writer.writeByte(tile.elevation);
            writer.writeByte(tile.humidity);
            writer.writeByte((byte) tile.terrain.ordinal());
            writer.writeBoolean(tile.revealed);
        }
    };

    public Climate owner;

    public byte elevation;

    public byte humidity;

    public TerrainType terrain;

    public boolean revealed;

    public void setHumidity(final int humidity) {
        this.humidity = (byte) humidity;
    }

    /** Whether the ground is water, with or without a denizen. */
    public boolean hasWater() {
        return terrain != TerrainType.EARTH;
    }

    /** Whether the ground is open water, with no denizen on it. */
    public boolean isDeepWater() {
        return terrain == TerrainType.WATER;
    }

    /** Whether the ground is revealed. */
    public boolean isActive() {
        return revealed;
    }

    /** Whether the ground shows snow: not open water, humidity above zero and elevation below zero. */
    public boolean isSnowy() {
        return terrain != TerrainType.WATER && humidity > 0 && elevation < 0;
    }

    /** Whether the ground has a road: the same flag as {@link #isActive}. */
    public boolean hasRoad() {
        return revealed;
    }
}
