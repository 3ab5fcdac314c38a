/*
 * Checks World behaviour on worlds built by the small helper, which other tests also call. The
 * helper gives every list of a page World an empty list, adds two nations, and calls World.create
 * for a w by 1 board. It then sets the settings and a calendar date and adds the requested number
 * of actors of nation 0, each at 1000 health. The tests change tiles or relations and then check
 * three things: area numbering, the end-of-turn step applied through ProvinceState, and copying
 * through World.worldCache.
 */
package app.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import app.config.Tile;
import app.ids.Index;
import app.model3.DiplomaticStance;
import app.model3.Group;
import app.model3.Unit;
import app.store2.ObjectList;
import app.store2.UniqueCache;
import app.time.Session;
import clock.TurnState;
import game.action.ProvinceState;
import org.junit.Test;

/** Turn steps of a world made by World.create, with actors added as the map generator adds them. */
public class WorldTest {

    /** A w by 1 water world with actors of nation A, as the map generator builds one. */
    public static World small(final int w, final int actors) {
        app.locale.SupportedLocale.setDefault(app.locale.SupportedLocale.ENGLISH);
        final app.page.World f = new app.page.World();
        // Every list of the page World is set, even when it stays empty.
        f.matters = new ObjectList<>(); f.bonds = new ObjectList<>(); f.inventions = new ObjectList<>();
        f.estates = new ObjectList<>(); f.decrees = new ObjectList<>(); f.natures = new ObjectList<>();
        f.nations = new ObjectList<>(); f.leagues = new ObjectList<>(); f.sites = new ObjectList<>();
        f.schemas = new ObjectList<>();
        f.nations.add(Group.create("Default", "Default", "", 0, null, Index.of(1)));
        f.nations.add(Group.create("A", "A", "", 0, null, Index.of(2)));
        final World world = World.create(null, null, Session.current(), Session.current(), 1L, "c", null, "t", "t", f, w, 1, false);
        world.board.zones = app.config.GameConfig.createSettings();
        world.board.climate = app.config.CalendarDate.create(1000, 1);
        world.options.fastMovement = false;
        for (int i = 0; i < actors; i++) {
            // Each actor takes the next id from world.actorIds and starts at 1000 health, the
            // starting value CharFrameTest checks against.
            world.addActor(world.getNationAt(0), world.actorIds.next()).setHealth(1000);
        }
        return world;
    }

    @Test
    public void areasOfLandAndWaterAreNumberedApart() {
        final World world = small(5, 0);
        // Tiles 0, 1, 3 and 4 become land and tile 2 stays water, so the land splits into two
        // areas, {0, 1} and {3, 4}, around one water area.
        for (final int x : new int[] {0, 1, 3, 4}) world.getTile(x, 0).setTerrain(Tile.Terrain.EARTH_PLAIN);
        world.recalculateTileDistances();
        final Tile[] t = world.board.tiles;
        // Here a tile's index holds its area number, shared by connected tiles of the same kind.
        assertEquals(t[0].index, t[1].index);
        assertEquals(t[3].index, t[4].index);
        assertNotEquals(t[0].index, t[2].index);
        assertNotEquals(t[0].index, t[3].index);
    }

    @Test
    public void endOfTurnAdvancesTurnRedrawsBordersAndEndsCeaseFire() {
        final World world = small(3, 2);
        final Unit a = world.getActorAt(0), b = world.getActorAt(1);
        a.armor.setRelation(b, DiplomaticStance.CEASE_FIRE, false);
        a.armor.setScore(-1, b);
        final Tile tile = world.getTile(1, 0);
        tile.setTerrain(Tile.Terrain.EARTH_PLAIN);
        tile.setOwner(a);
        // The field is set straight back to water after the owner is set, so the end of turn finds
        // an owned water tile and clears its owner.
        tile.terrain = Tile.Terrain.WATER;
        // Only actor a is passed as a player.
        final UniqueCache<Unit> players = new UniqueCache<>(2);
        players.add(a);
        final TurnState next = new TurnState(TurnState.State.INIT, Session.current(), 1L);
        // Applying the INIT state for turn 1 moves the default channel to turn 1.
        ProvinceState.create(world, next, players).apply(world);
        assertEquals(1L, world.defaultChannel.turn);
        assertNull(tile.owner);
        // The cease-fire ends as neutral on both sides.
        assertEquals(DiplomaticStance.NEUTRAL, a.armor.getRelation(b));
        assertEquals(DiplomaticStance.NEUTRAL, b.armor.getRelation(a));
    }

    @Test
    public void copyKeepsAddedActorsAndTheirRelations() {
        final World world = small(3, 2);
        final Unit a = world.getActorAt(0), b = world.getActorAt(1);
        a.armor.getRelation(b);
        a.armor.setRelation(b, DiplomaticStance.AT_WAR, true);
        // The copy must keep both added actors and the war between them.
        final World copy = World.worldCache.copy(world);
        assertEquals(2, copy.getActorCount());
        assertEquals(DiplomaticStance.AT_WAR, copy.getActorAt(0).armor.getRelation(copy.getActorAt(1)));
    }
}
