/*
 * Turns a unit's request on itself into a SupplyCut action, paid for from health. createResult
 * requires the target to be the actor, the legacyFlagI option to be on, the actor's effect to be
 * ready and health to cover SupplyCut.computeCost. prepare hands the resolved unit to
 * SupplyCut.execute. computeTravelTime exposes the same cost to other callers.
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
import game.action.SupplyCut;
import protocol.Rule;
import search.AStarPathfinder;

// =======================================================================
// CheckRetreatAction — spend health to request a SupplyCut result.
// =======================================================================
public final class CheckRetreatAction extends Effect {

    public Index targetId;

    @Override public int getType() { return 311; }

    public static final Serializer<CheckRetreatAction> CODEC =
            new CheckRetreatSerializer();

    public CheckRetreatAction() {
        super(0L);
    }

    public CheckRetreatAction(long value) {
        super(value);
    }

    public static final class CheckRetreatSerializer extends Serializer<CheckRetreatAction> {

        @Override public int version() { return 1; }

        @Override
        public void writeObject(ControlWriter out, CheckRetreatAction e) throws IoException {
            Index.serializer.write(out, e.targetId);
        }

        @Override
        public CheckRetreatAction readObject(
                LookaheadReader lr, int version) {
            CheckRetreatAction e  = new CheckRetreatAction();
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
        Unit unit = state.getActorById(targetId);

        SupplyCut.execute(state, unit);
    }

    @Override
    public Rule createResult(Unit actor, World state, AStarPathfinder pathPlanner, ObjectList cache) {
        Unit unit = state.getActorById(targetId);

        // A null unit, or one that is not the actor, refuses the request.
        if (unit == null || !unit.equals(actor))
            return null;

        // While the world option legacyFlagI is off the action is never offered, whatever the
        // unit's state.
        if (!state.options.legacyFlagI)
            return null;

        if (!actor.isEffectReady(state))
            return null;

        int supplyCost;
        // The cost comes from SupplyCut.computeCost for the actor; example: with a cost of 12,
        // health 11 refuses and health 12 passes.
        supplyCost = SupplyCut.computeCost(state, actor);

        // The cost is paid from health
        if (actor.health < supplyCost)
            return null;

        SupplyCut supplyCut = new SupplyCut();
        supplyCut.empireId = actor.id;

        return supplyCut;
    }

    /**
     * Returns the SupplyCut cost unchanged, so it matches the figure createResult compares against
     * health.
     */
    public static int computeTravelTime(World state, Unit unit) {
        return SupplyCut.computeCost(state, unit);
    }
}
