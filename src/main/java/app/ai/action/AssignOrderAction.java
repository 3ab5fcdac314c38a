/*
 * Carries a target index, a second index and a label across the wire and turns them into a rename
 * request. The serializer writes the two indexes and then the label, and readObject reads them
 * back in that order. createResult checks the units, the health cost and the label length, then
 * builds a RenameEmpire with payer, target and name. prepare changes the world by charging health
 * and storing the escaped label, and execute does nothing.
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
import game.action.RenameEmpire;
import protocol.Rule;
import search.AStarPathfinder;
import markup.MarkupUtils;

// =======================================================================
// AssignOrderAction — pay a cost and set a unit's stance label.
// =======================================================================
public final class AssignOrderAction extends Effect {

    public Index   targetId;
    public Index   otherId;
    public String label;

    @Override public int getType() { return 423; }

    public static final Serializer<AssignOrderAction> CODEC =
            new OrderSerializer();

    public AssignOrderAction() {
        super(0L);
    }

    public AssignOrderAction(long value) {
        super(value);
    }

    public static final class OrderSerializer extends Serializer<AssignOrderAction> {

        @Override public int version() { return 1; }

        @Override
        public void writeObject(ControlWriter out, AssignOrderAction e) throws IoException {
            // Field order here must match readObject: target index, then other index, then label.
            Index.serializer.write(out, e.targetId);
            Index.serializer.write(out, e.otherId);
            out.writeString(e.label);
        }

        @Override
        public AssignOrderAction readObject(
                LookaheadReader lr, int version) {
            AssignOrderAction e = new AssignOrderAction();

            e.targetId        = Index.serializer.read(lr);
            e.otherId = Index.serializer.read(lr);
            e.label       = lr.readString();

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
        Unit other = state.getActorById(otherId);

        // The cost depends on whether both indexes resolve to the same unit: ownCost if they do,
        // otherCost if not.
        int cost;
        if (unit.equals(other))
            cost = state.board.costs.ownCost;
        else
            cost = state.board.costs.otherCost;

        // Health is charged through setHealth before the label changes; the test that health
        // covers the cost lives in createResult, not here.
        unit.setHealth(unit.health - cost);

        // The label is stored on the second unit after markup escaping, while createResult passes
        // the raw label into the request.
        other.label = MarkupUtils.escapeMarkup(label);
    }

    @Override
    public Rule createResult(Unit actor, World state, AStarPathfinder pathPlanner, ObjectList cache) {
        Unit unit = state.getActorById(targetId);
        Unit other = state.getActorById(otherId);

        // A missing unit refuses the request, and so does a target that is not both the actor and
        // the second unit, so only a self-rename passes this test.
        if (unit == null || other == null || !unit.equals(actor) || !unit.equals(other))
            return null;

        int cost;
        if (unit.equals(other))
            cost = state.board.costs.ownCost;
        else
            cost = state.board.costs.otherCost;

        // Example: with health 5 and a cost of 8 the request is refused; with health 8 it passes,
        // since the test is strictly less-than.
        if (unit.health < cost)
            return null;

        // A null label or one longer than 32 characters is refused; exactly 32 characters passes,
        // and so does an empty label.
        if (label == null || label.length() > 32)
            return null;

        RenameEmpire rename = new RenameEmpire();
        rename.payerId = unit.id;
        rename.targetId = other.id;
        rename.name = label;

        return rename;
    }
}
