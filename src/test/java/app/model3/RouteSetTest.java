/*
 * Checks the leader election kept in world.board.slots. Suggestion picks or removes a leader based
 * on land ownership, StartElection opens a ballot with a route, and ResetSlot casts a vote. The
 * landOwnedBy helper makes one land tile per argument, owned by that actor index, so the share of
 * tiles decides whether a leader is clear. A vote is only recorded in the secondary list once a
 * ballot is open.
 */
package app.model3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.config.Tile;
import app.save.World;
import app.save.WorldTest;
import game.action.ResetSlot;
import game.action.StartElection;
import game.action.Suggestion;
import org.junit.Test;

/** The leader election: a nation holding a clear share of the land leads; votes need an open ballot. */
public class RouteSetTest {

    /**
     * Tile x is owned by actor owners[x]; the world has two actors, and legacyHelper is switched
     * on.
     */
    private static World landOwnedBy(final int... owners) {
        final World world = WorldTest.small(owners.length, 2);
        world.options.legacyHelper = true;
        for (int x = 0; x < owners.length; x++) {
            world.getTile(x, 0).setTerrain(Tile.Terrain.EARTH_PLAIN);
            world.getTile(x, 0).setOwner(world.getActorAt(owners[x]));
        }
        return world;
    }

    @Test
    public void clearLeaderIsElectedAndVotesWaitForABallot() {
        // Actor 0 holds 3 of the 5 tiles and actor 1 holds 2, which gives actor 0 a clear lead.
        final World world = landOwnedBy(0, 0, 0, 1, 1);
        final RouteSet slots = world.board.slots;
        Suggestion.suggest(world).apply(world);
        assertSame(world.getActorAt(0), slots.current);
        // since records the turn on which the leader took office.
        assertEquals(world.defaultChannel.turn, slots.since);
        assertTrue(slots.canStart(world, false));
        final ResetSlot vote = new ResetSlot();
        vote.target = world.getActorAt(1).id;
        vote.enabled = true;
        vote.apply(world);
        // No ballot has been started, so the vote lands in neither list.
        assertEquals(0, slots.secondary.list.size + slots.primary.list.size);
    }

    @Test
    public void leadersBallotIsOpenToTheOtherNationsVotes() {
        final World world = landOwnedBy(0, 0, 0, 1, 1);
        final RouteSet slots = world.board.slots;
        Suggestion.suggest(world).apply(world);
        // Opening the ballot with the first route sets slots.rule to that route.
        StartElection.start(world, RouteSet.Route.all[0]);
        assertSame(RouteSet.Route.all[0], slots.rule);
        final ResetSlot vote = new ResetSlot();
        vote.target = world.getActorAt(1).id;
        vote.enabled = true;
        vote.apply(world);
        assertTrue(slots.secondary.contains(world.getActorAt(1)));
    }

    @Test
    public void leaderWithoutAClearLeadIsRemoved() {
        // A 2 to 2 split gives no clear lead, so the leader set beforehand is removed.
        final World world = landOwnedBy(0, 0, 1, 1);
        world.board.slots.current = world.getActorAt(0);
        Suggestion.suggest(world).apply(world);
        assertNull(world.board.slots.current);
    }
}
