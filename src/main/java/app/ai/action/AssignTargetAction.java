/*
 * Applies a Priority value to the acting unit. The static serializer writes the target index then
 * the priority, and reads them back in that order with a cast. createResult accepts only a request
 * aimed at the actor itself with a non-null priority while the world reports exactly one special
 * actor, and wraps it in an ApplyEffect. prepare resolves the unit and calls the priority's apply
 * on it.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.codec.Effect;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.Priority;
import app.model3.Unit;
import app.save.World;
import app.store2.ObjectList;
import game.action.ApplyEffect;
import protocol.Rule;
import search.AStarPathfinder;

// =======================================================================
// AssignTargetAction — apply a priority setting to the acting unit.
// =======================================================================
public final class AssignTargetAction extends Effect {

    public Index    targetId;     // unit to apply the priority to
    public Priority destination;

    @Override public int getType() { return 308; }

    static {
        // writeObject and readObject must stay in step: index first, priority second.
        new Serializer<AssignTargetAction>() {

            @Override public int version() { return 1; }

            @Override
            public void writeObject(ControlWriter out, AssignTargetAction e) throws IoException {
                Index.serializer.write(out, e.targetId);
                Priority.serializer.write(out, e.destination);
            }

            @Override
            public AssignTargetAction readObject(
                    LookaheadReader lr, int version) {
                AssignTargetAction e  = new AssignTargetAction();
                e.targetId        = Index.serializer.read(lr);
                e.destination = (Priority) Priority.serializer.read(lr);
                return            e;
            }
        };
    }

    public AssignTargetAction() {
        super(0L);
    }

    public AssignTargetAction(long value) {
        super(value);
    }

    @Override
    public void execute(World state) {
        // No-op
    }

    @Override
    public void prepare(World state) {
        Unit unit = state.getActorById(targetId);
        // apply is handed both the world and the unit, so the priority decides what it changes;
        // destination is not null-checked here.
        destination.apply(state, unit);
    }

    @Override
    public Rule createResult(Unit actor, World state, AStarPathfinder pathPlanner, ObjectList cache) {
        Unit target = state.getActorById(targetId);

        // Refused unless the target is the actor, a priority is set and countSpecialActors returns
        // exactly 1; zero special actors refuse, and so do two or more.
        if (target == null || !target.equals(actor) || destination == null || state.countSpecialActors() != 1)
            return null;

        ApplyEffect applyEffect = new ApplyEffect();
        applyEffect.unitId = actor.id;
        applyEffect.effect = destination;

        return applyEffect;
    }
}
