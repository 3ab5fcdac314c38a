/*
 * Sets or clears the acting unit's research target. The serializer writes the target index, then a
 * presence flag, then the project index only when one is set, and readObject mirrors this so a
 * null successorId survives the round trip. createResult resolves the optional project and accepts
 * a request for the actor itself that either clears an existing target or picks a project the unit
 * can research, returning a SelectResearch. prepare applies the choice and hides any NO_RESEARCH
 * inventory entry.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.codec.Effect;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.Project;
import app.model3.CharFrame;
import app.model3.Unit;
import app.save.World;
import app.store2.ObjectList;
import game.action.SelectResearch;
import protocol.Rule;
import search.AStarPathfinder;

// =======================================================================
// SetRallyAction — set or clear the rally point / current target.
// =======================================================================
public final class SetRallyAction extends Effect {

    public Index targetId;     // unit whose rally point to set
    /** Optional project target ID. */
    public Index successorId;

    @Override public int getType() { return 306; }

    public static final Serializer<SetRallyAction> CODEC =
            new RallySerializer();

    public SetRallyAction() {
        super(0L);
    }

    public SetRallyAction(long value) {
        super(value);
    }

    public static final class RallySerializer extends Serializer<SetRallyAction> {

        @Override public int version() { return 1; }

        @Override
        public void writeObject(ControlWriter out, SetRallyAction e) throws IoException {
            Index.serializer.write(out, e.targetId);
            // A boolean flag comes before the optional index so the reader knows whether one
            // follows; true means an index is written next.
            if (e.successorId != null) {
                out.writeBoolean(true);
                Index.serializer.write(out, e.successorId);
            } else {
                out.writeBoolean(false);
            }
        }

        @Override
        public SetRallyAction readObject(
                LookaheadReader lr, int version) {
            SetRallyAction e  = new SetRallyAction();
            e.targetId        = Index.serializer.read(lr);

            if (lr.readBoolean()) {
                e.successorId = Index.serializer.read(lr);
            } else {
                e.successorId = null;
            }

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

        Project x;
        if (successorId == null) {
            x = null;
        } else {
            // An id that does not resolve to a project gives null, which is handled the same way
            // as a clear.
            x = state.getProject(successorId);
        }

        // Clearing the target also resets the unit's range to zero; choosing a project leaves the
        // range as it is.
        if (x == null) {
            unit.setRange(0);
        }

        unit.target = x;

        CharFrame find = unit.inventory.get(CharFrame.TimelineEvent.TimelineKey.NO_RESEARCH);
        if (find != null) {
            find.hidden = true;
            // cachedPending is set to -1 whenever the NO_RESEARCH entry is hidden; nothing changes
            // when the inventory has no such entry.
            unit.inventory.cachedPending = -1;
        }
    }

    @Override
    public Rule createResult(Unit actor, World state, AStarPathfinder pathPlanner, ObjectList cache) {
        Unit target = state.getActorById(targetId);
        Index successorId = this.successorId;

        Project x;
        if (successorId == null) {
            x = null;
        } else {
            x = state.getProject(successorId);
        }

        // Refused when the target is missing or not the actor, when nothing is chosen and no
        // target is set, or when a chosen project fails canResearch. Example: a null successorId
        // with target.target already null refuses, while a null successorId with a current target
        // passes as a clear.
        if (target == null || !target.equals(actor) || (x == null && target.target == null)
                || (x != null && !target.canResearch(state, x)))
            return null;

        SelectResearch researchReset = new SelectResearch();
        researchReset.empireId = target.id;
        // A cleared choice sends a null technology id.
        researchReset.technologyId = x == null ? null : x.id;

        return researchReset;
    }
}
