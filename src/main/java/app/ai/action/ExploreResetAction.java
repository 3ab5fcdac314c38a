/*
 * Switches a controlled piece into exploration. createResult refuses a piece that is missing,
 * owned by another city, lacking a movement component, already exploring or already captured, and
 * otherwise returns an Explore request with the piece id. prepare writes the movement state
 * directly: captured is set, team becomes TARGET_EXPLORE and the tile is cleared. The serializer
 * carries only the target index.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.codec.Effect;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.Unit;
import app.save.World;
import app.store2.ObjectList;
import game.action.Explore;
import game.data.TargetType;
import protocol.Rule;
import search.AStarPathfinder;

// =======================================================================
// ExploreResetAction — switch a piece's movement to exploration mode.
// =======================================================================
public final class ExploreResetAction extends Effect {

    public Index targetId;

    @Override public int getType() { return 419; }

    public static final Serializer<ExploreResetAction> CODEC =
            new ExploreResetSerializer();

    public ExploreResetAction() {
        super(0L);
    }

    public ExploreResetAction(long value) {
        super(value);
    }

    public static final class ExploreResetSerializer extends Serializer<ExploreResetAction> {

        @Override public int version() { return 1; }

        @Override
        public void writeObject(ControlWriter out, ExploreResetAction e) throws IoException {
            Index.serializer.write(out, e.targetId);
        }

        @Override
        public ExploreResetAction readObject(
                LookaheadReader lr, int version) {
            ExploreResetAction e  = new ExploreResetAction();
            e.targetId        = Index.serializer.read(lr);
            return            e;
        }
    }

    @Override
    public void execute(World state) {
        // No-op
    }

    @Override
    public void prepare(World state) {
        unit.Unit    targetUnit = state.getPieceById(targetId);
        app.city.Movement targetMov  = targetUnit.mov;

        // Once captured is set, a second createResult for this piece refuses while the flag stays
        // set.
        targetMov.captured = true;
        targetMov.team = TargetType.TARGET_EXPLORE;
        // Exploration keeps no destination tile, unlike the TARGET_DISTANT state set by
        // SetTargetStateAction, which stores one.
        targetMov.tile = null;
    }

    @Override
    public Rule createResult(Unit actor, World state, AStarPathfinder pathPlanner, ObjectList cache) {
        // Target must exist and be owned by the actor
        unit.Unit unit = state.getPieceById(targetId);
        // A piece without an owner component passes this check; an owned one must belong to the
        // actor's city.
        if (unit == null || (unit.hasOwn && !unit.own.city.equals(actor)))
            return null;
        if (!unit.hasMov)
            return null;

        app.city.Movement actorMov = unit.mov;
        // A piece already exploring is refused, so the same request is not issued twice.
        if (actorMov.team == TargetType.TARGET_EXPLORE)
            return null;
        if (actorMov.captured)
            return null;

        Explore setStance  = new Explore();
        setStance.unitId = unit.id;

        return setStance;
    }
}
