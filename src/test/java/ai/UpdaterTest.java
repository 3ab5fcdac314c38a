/*
 * Builds a small playable world, starts the game, hands in one rename order for the first actor
 * and runs a single Updater.execute. It then checks that the returned world applied the order,
 * moved to turn 2 with the default channel enabled, emptied the pending orders and recorded a
 * history snapshot for the new turn.
 */
package ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ai.action.AssignOrderAction;
import app.codec.EffectStack;
import app.ids.Index;
import app.model3.Unit;
import app.save.World;
import app.save.WorldTest;
import app.time.Session;
import app.usage.Subject;
import app.usage.UsageStats;
import org.junit.Test;

/** A local game's turn: the orders handed in are played, the leader is elected and the turn ends. */
public class UpdaterTest {

    /** A w by 1 land world of two actors with what a played map holds: money, a goal, fog, statistics, turn rules. */
    public static World playable(final int w) {
        // Every field set below is in place before setupGame runs at the end, which sees the
        // finished world.
        final World world = WorldTest.small(w, 2);
        world.matters.put(Index.of(0), Subject.create("Gold", 0, Index.of(0)));
        world.observer = new app.game.AnnihilationObjective();
        world.board.fog = app.model3.FrameLayer.empty();
        world.board.resources = new UsageStats();
        // The statistics load from the world as it stands here; the timestamp is set afterwards,
        // so load cannot overwrite it.
        world.board.resources.load(world);
        world.board.resources.timestamp = 1000L;
        world.options.legacyHelper = true;
        // Turn-based sequential timing with an 86400000 ms (24 hour) limit.
        world.options.ruleset = clock.TimingRules.create(clock.TimingRules.TimingMode.TB_SEQUENTIAL, 86400000L,
                app.schedule.DailyLimit.create(), clock.Tick.of(50));
        // Only row 0 exists (height 1), so this gives all w tiles plain earth terrain.
        for (int x = 0; x < w; x++) {
            world.getTile(x, 0).setTerrain(app.config.Tile.Terrain.EARTH_PLAIN);
        }
        Updater.setupGame(world, Session.current(), app.noise.LcgRandom.create());
        return world;
    }

    /** The player's order renaming its own empire. */
    public static AssignOrderAction rename(final Unit actor) {
        final AssignOrderAction rename = new AssignOrderAction();
        rename.targetId = actor.id;
        // Target and other id are both the actor, so the order renames the actor itself.
        rename.otherId = actor.id;
        rename.label = "North";
        return rename;
    }

    @Test
    public void turnPlaysTheHandedInOrdersAndStartsTheNextTurn() {
        final World world = playable(3);
        Updater.startGame(world, Session.now(), false);
        final Unit a = world.getActorAt(0);
        final EffectStack entry = new EffectStack(a);
        entry.effects.add(rename(a));
        world.pendingEvent.replace(entry);

        // The result is checked as a separate world object, so the assertions read next and not
        // the world passed in.
        final World next = Updater.execute(world, Session.now(), null, null, null, new app.store2.ByteRingBuffer(32));
        assertEquals("North", next.getActorById(a.id).label);
        assertEquals(2L, next.defaultChannel.turn);
        assertTrue(next.defaultChannel.isEnabled());
        // The order stack handed in is consumed by the turn.
        assertEquals(0, next.pendingEvent.stacks.size);
        assertEquals(2L, next.history.snapshots.get(next.history.snapshots.size - 1).turn);
    }
}
