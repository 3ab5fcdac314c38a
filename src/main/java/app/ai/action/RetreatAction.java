/*
 * Turns a unit's request on itself into a CollateralDamage action paid from health, then puts the
 * unit on cooldown. createResult needs the target to be the actor, legacyFlagI on, the cooldown
 * ready and enough health for CollateralDamage.computeCost. prepare charges that cost, records the
 * current turn as the cooldown end and adds a bonus of 10. computeTravelTime returns the same cost
 * for other callers.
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
import game.action.CollateralDamage;
import protocol.Rule;
import search.AStarPathfinder;

// =======================================================================
// RetreatAction — spend health to request a CollateralDamage result.
// =======================================================================
public final class RetreatAction extends Effect {

    public Index targetId;

    @Override public int getType() { return 310; }

    public static final Serializer<RetreatAction> CODEC =
            new RetreatSerializer();

    public RetreatAction() {
        super(0L);
    }

    public RetreatAction(long value) {
        super(value);
    }

    public static final class RetreatSerializer extends Serializer<RetreatAction> {

        @Override public int version() { return 1; }

        @Override
        public void writeObject(ControlWriter out, RetreatAction e) throws IoException {
            Index.serializer.write(out, e.targetId);
        }

        @Override
        public RetreatAction readObject(
                LookaheadReader lr, int version) {
            RetreatAction e  = new RetreatAction();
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

        int collateral;
        // The cost is computed again here rather than carried over from createResult, so a change
        // to the world between the two calls can change the amount charged.
        collateral = CollateralDamage.computeCost(state, unit);
        unit.setHealth(unit.health - collateral);

        // The cooldown end is recorded as the default channel's current turn, after the health
        // charge.
        unit.cooldownEnd = state.defaultChannel.turn;

        unit.addBonus(state, 10);
    }

    @Override
    public Rule createResult(Unit actor, World state, AStarPathfinder pathPlanner, ObjectList cache) {
        Unit target = state.getActorById(targetId);

        if (target == null || !target.equals(actor))
            return null;

        if (!state.options.legacyFlagI)
            return null;

        // A unit whose cooldown is not ready is refused before any cost is computed.
        if (!actor.isCooldownReady(state))
            return null;

        int travelTime;
        // travelTime holds the CollateralDamage cost for the actor; with a cost of 7, health 6
        // refuses and health 7 passes.
        travelTime = CollateralDamage.computeCost(state, actor);

        // The cost is paid from health
        if (actor.health < travelTime)
            return null;

        CollateralDamage collateralDamage = new CollateralDamage();
        collateralDamage.empireId = actor.id;

        return collateralDamage;
    }

    public static int computeTravelTime(World state, Unit unit) {
        return CollateralDamage.computeCost(state, unit);
    }
}
