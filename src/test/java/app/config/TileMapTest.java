/*
 * Round-trips a two-tile map and a game config through their serializers and checks that fields
 * survive, and that a map whose size exceeds its tiles is rejected on load.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.bytes.*;
import org.junit.Test;

public class TileMapTest {

    /**
     * Always writes two tiles in one row whatever width is given, so a width of 2 matches the
     * tiles and 3 does not.
     */
    private static byte[] save(final int width) throws Exception {
        final TileMap map = new TileMap();
        map.width = width;
        map.height = 1;
        map.tiles = new Tile[2];
        for (int i = 0; i < 2; i++) {
            map.tiles[i] = Tile.create(i, 0);
        }
        // Only tile 1 gets a label; tile 0 keeps its defaults.
        map.tiles[1].label = "Harbour";
        final ChunkedByteBuffer buffer = new ChunkedByteBuffer();
        TileMap.SERIALIZER.write(new ControlWriter(new DataOutputWriter(buffer)), null, map);
        return buffer.toByteArray();
    }

    @Test
    public void savedMapLoadsWithItsTilesAndSize() throws Exception {
        final TileMap loaded = (TileMap) TileMap.SERIALIZER.deserialize(save(2), null);
        assertEquals(2, loaded.width);
        assertEquals(2, loaded.tiles.length);
        assertEquals(Tile.create(1, 0).position, loaded.tiles[1].position);
        assertEquals("Harbour", loaded.tiles[1].label);
        // Tile 0 had no terrain set, and the test expects it to load as water.
        assertEquals(climate.Tile.TerrainType.WATER, loaded.tiles[0].surface.terrain);
    }

    @Test
    public void savedSettingsLoadAsTheyWere() throws Exception {
        final GameConfig settings = GameConfig.createSettings();
        settings.riotPenalty = -3;
        settings.growthDelay = 2;
        // Round-trip through toBytes and fromBytes; the two fields changed from their defaults
        // must come back unchanged.
        final GameConfig loaded = (GameConfig) GameConfig.serializer.fromBytes(GameConfig.serializer.toBytes(settings));
        assertEquals(-3, loaded.riotPenalty);
        assertEquals(2, loaded.growthDelay);
    }

    @Test
    public void sizeLargerThanTheTilesIsRejected() throws Exception {
        // Width 3 by height 1 asks for 3 tiles while only 2 were written.
        final byte[] bytes = save(3);
        assertThrows(IllegalArgumentException.class, () -> TileMap.SERIALIZER.deserialize(bytes, null));
    }
}
