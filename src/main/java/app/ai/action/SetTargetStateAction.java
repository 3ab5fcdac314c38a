/*
 * Sends a controlled piece toward a chosen coordinate. createResult refuses a piece that is
 * missing, owned by another city, lacking a movement component or already captured. It then
 * requires the coordinate to be a place the movement can stop at and a tile with no slot, and
 * returns a MoveToTarget with the piece id and the coordinate. prepare writes the movement state:
 * captured set, team TARGET_DISTANT and the destination tile.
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
import game.action.MoveToTarget;
import game.data.TargetType;
import grid.Coordinate;
import protocol.Rule;
import search.AStarPathfinder;

// =======================================================================
// SetTargetStateAction — redirect the active route to a new destination.
// =======================================================================
public final class SetTargetStateAction extends Effect {

    public Index    targetId;
    public Coordinate targetState;

    @Override public int getType() { return 417; }

    public static final Serializer<SetTargetStateAction> CODEC =
            new TargetStateSerializer();

    public SetTargetStateAction() {
        super(0L);
    }

    public SetTargetStateAction(long value) {
        super(value);
    }

    public static final class TargetStateSerializer extends Serializer<SetTargetStateAction> {

        @Override public int version() { return 1; }

        @Override
        public void writeObject(ControlWriter out, SetTargetStateAction e) throws IoException {
            Index.serializer.write(out, e.targetId);
            Coordinate.SERIALIZER.write(out, e.targetState);
        }

        @Override
        public SetTargetStateAction readObject(
                LookaheadReader lr, int version) {
            SetTargetStateAction e  = new SetTargetStateAction();
            e.targetId        = Index.serializer.read(lr);
            e.targetState = (Coordinate) Coordinate.SERIALIZER.read(lr);
            return            e;
        }
    }

    @Override
    public void execute(World state) {
        // No-op
    }

    @Override
    public void prepare(World state) {
        unit.Unit targetUnit = state.getPieceById(targetId);
        Coordinate targetState = this.targetState;
        app.city.Movement targetMov = targetUnit.mov;
        // With captured set, a further createResult for this piece refuses while the flag stays
        // set.
        targetMov.captured = true;
        // TARGET_DISTANT with a stored tile is the counterpart of the TARGET_EXPLORE state with a
        // null tile that ExploreResetAction sets.
        targetMov.team = TargetType.TARGET_DISTANT;
        targetMov.tile = targetState;
    }

    @Override
    public Rule createResult(Unit actor, World state, AStarPathfinder pathPlanner, ObjectList cache) {
        // Target must exist and be owned by the actor
        unit.Unit     targetUnit  = state.getPieceById(targetId);
        Coordinate targetState = this.targetState;

        // A piece without an owner component passes; an owned one must belong to the actor's city.
        if (targetUnit == null || (targetUnit.hasOwn && !targetUnit.own.city.equals(actor)))
            return null;
        if (!targetUnit.hasMov)
            return null;
        app.city.Movement targetMov  = targetUnit.mov;
        if (targetMov.captured)
            return null;

        // Target state must be a reachable passable tile
        if (!targetMov.canStopAt(state, targetState))
            return null;
        // A tile that has any slot is refused even when the movement can stop there; canStopAt
        // runs first.
        if (state.board.tileAt(targetState).hasAnySlot())
            return null;

        MoveToTarget setTargetState = new MoveToTarget();
        setTargetState.unitId = targetUnit.id;
        setTargetState.target = targetState;

        return setTargetState;
    }
}
