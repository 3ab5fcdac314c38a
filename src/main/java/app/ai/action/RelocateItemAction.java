/*
 * Builds a ReplaceUnit request from three indexes: a piece, a unit type, and a third index passed
 * on as the new unit's id. The serializer writes the three indexes in order and reads them back
 * the same way. createResult requires the piece to exist and belong to the actor's city, and the
 * unit type's gen component to allow the actor. prepare resolves the piece and type and hands all
 * three to ReplaceUnit.replaceUnit.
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
import game.action.ReplaceUnit;
import protocol.Rule;
import search.AStarPathfinder;
import unit.UnitType;

// =======================================================================
// RelocateItemAction — request a ReverseMove for an owned piece and a
// unit type the actor may use.
// =======================================================================
public final class RelocateItemAction extends Effect {

    public Index targetId;
    public Index sourceId;
    public Index amount;

    @Override public int getType() { return 414; }

    public static final Serializer<RelocateItemAction> CODEC =
            new RelocateItemSerializer();

    public RelocateItemAction() {
        super(0L);
    }

    public static final class RelocateItemSerializer extends Serializer<RelocateItemAction> {

        @Override public int version() { return 1; }

        @Override
        public void writeObject(ControlWriter out, RelocateItemAction e) throws IoException {
            Index.serializer.write(out, e.targetId);
            Index.serializer.write(out, e.sourceId);
            Index.serializer.write(out, e.amount);
        }

        @Override
        public RelocateItemAction readObject(
                LookaheadReader lr, int version) {
            RelocateItemAction e  = new RelocateItemAction();
            e.targetId        = Index.serializer.read(lr);
            e.sourceId      = Index.serializer.read(lr);
            e.amount       = Index.serializer.read(lr);
            return            e;
        }
    }

    @Override
    public void execute(World state) {
        // No-op
    }

    @Override
    public void prepare(World state) {
        unit.Unit unit = state.getPieceById(targetId);
        // The unit type is looked up by sourceId, the same index createResult checked.
        UnitType type = state.getTypeById(sourceId);
        Index amount = this.amount;
        ReplaceUnit.replaceUnit(state, unit, type, amount);
    }

    @Override
    public Rule createResult(Unit actor, World state, AStarPathfinder pathPlanner, ObjectList cache) {
        // The three values mirror prepare: the piece by targetId, the type by sourceId, and the
        // amount index as it is.
        unit.Unit    mover = state.getPieceById(targetId);
        UnitType blocker   = state.getTypeById(sourceId);
        Index destination = amount;

        // The checks run left to right and stop at the first failure; a null piece stops the chain
        // before its owner component is read.
        if (mover == null || !actor.equals(mover.own.city)
                || !blocker.gen.canUse(actor))
            return null;

        ReplaceUnit reverseMove = new ReplaceUnit();
        reverseMove.unitId = mover.id;
        reverseMove.unitTypeId = blocker.id;
        // The amount index is passed through untouched as the new unit's id.
        reverseMove.newUnitId = destination;

        return reverseMove;
    }
}
