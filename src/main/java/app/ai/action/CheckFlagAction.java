/*
 * Validates and applies a ReduceStamina request for a piece looked up by its flag index.
 * createResult resolves the piece, checks that the actor controls it, then checks its armament
 * component, and only then builds the request with the piece's id. prepare resolves the same piece
 * and passes it to ReduceStamina.reduceStamina. The serializer carries just the one index.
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
import game.action.ReduceStamina;
import protocol.Rule;
import search.AStarPathfinder;

// =======================================================================
// CheckFlagAction — request a ReduceStamina result for a controlled
// piece whose armament component is ready and usable
// =======================================================================
public final class CheckFlagAction extends Effect {

    public Index flagId;

    @Override public int getType() { return 407; }

    public static final Serializer<CheckFlagAction> CODEC =
            new CheckFlagSerializer();

    public CheckFlagAction() {
        super(0L);
    }

    public CheckFlagAction(long value) {
        super(value);
    }

    public static final class CheckFlagSerializer extends Serializer<CheckFlagAction> {

        @Override public int version() { return 1; }

        @Override
        public void writeObject(ControlWriter out, CheckFlagAction e) throws IoException {
            Index.serializer.write(out, e.flagId);
        }

        @Override
        public CheckFlagAction readObject(
                LookaheadReader lr, int version) {
            CheckFlagAction e  = new CheckFlagAction();
            e.flagId       = Index.serializer.read(lr);
            return         e;
        }
    }

    @Override
    public void execute(World state) {
        // No-op
    }

    @Override
    public void prepare(World state) {
        unit.Unit unit = state.getPieceById(flagId);
        ReduceStamina.reduceStamina(unit);
    }

    @Override
    public Rule createResult(Unit actor, World state, AStarPathfinder pathPlanner, ObjectList cache) {
        unit.Unit unit = state.getPieceById(flagId);

        if (unit == null)
            return null;

        // Control is decided in two ways: a piece with an owner component must belong to the
        // actor's city, and one without must stand on a tile the actor owns.
        if (unit.hasOwn && !actor.equals(unit.own.city))
            return null;

        if (!unit.hasOwn && !actor.equals(unit.posComp.getTile().owner))
            return null;

        // The arm component is read only after hasArm is confirmed, so the short-circuit order
        // keeps a piece without one from reaching canReinforce.
        if (!unit.hasArm || !unit.arm.canReinforce(state))
            return null;

        // Even an armament that canReinforce accepts is refused when meetsEliteRequirements fails
        // for this actor.
        if (!unit.arm.meetsEliteRequirements(actor))
            return null;

        ReduceStamina reduce = new ReduceStamina();
        reduce.unitId = unit.id;

        return reduce;
    }
}
