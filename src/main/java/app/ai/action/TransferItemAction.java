/*
 * Builds a MoveUnitAction from three indexes: a piece, a unit type, and a third index used as the
 * destination id. The serializer writes the three indexes in order and reads them back the same
 * way. createResult needs the piece and the type to exist, the piece to belong to the actor's city
 * and the type's gen component to allow the actor. prepare resolves the piece and type and hands
 * all three to MoveUnitAction.moveUnit.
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
import game.action.MoveUnitAction;
import protocol.Rule;
import search.AStarPathfinder;
import unit.UnitType;

// =======================================================================
// TransferItemAction — request a MoveUnitAction for an owned piece and
// a unit type the actor may use.
// =======================================================================
public final class TransferItemAction extends Effect {

    public Index targetId;
    public Index sourceId;
    public Index amount;

    @Override public int getType() { return 413; }

    public static final Serializer<TransferItemAction> CODEC =
            new TransferItemSerializer();

    public TransferItemAction() {
        super(0L);
    }

    public static final class TransferItemSerializer extends Serializer<TransferItemAction> {

        @Override public int version() { return 1; }

        @Override
        public void writeObject(ControlWriter out, TransferItemAction e) throws IoException {
            Index.serializer.write(out, e.targetId);
            Index.serializer.write(out, e.sourceId);
            Index.serializer.write(out, e.amount);
        }

        @Override
        public TransferItemAction readObject(
                LookaheadReader lr, int version) {
            TransferItemAction e  = new TransferItemAction();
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
        UnitType type = state.getTypeById(sourceId);
        // amount is passed on as given; prepare does not repeat any of createResult's checks.
        Index amount = this.amount;
        MoveUnitAction.moveUnit(state, unit, type, amount);
    }

    @Override
    public Rule createResult(Unit actor, World state, AStarPathfinder pathPlanner, ObjectList cache) {
        unit.Unit    targetUnit = state.getPieceById(targetId);
        UnitType itemType   = state.getTypeById(sourceId);
        // typeId holds the amount index, which the request carries as its destination id.
        Index typeId = amount;

        // An unknown source id yields a null itemType, which is rejected by returning null.
        if (targetUnit == null || itemType == null || !actor.equals(targetUnit.own.city)
                || !itemType.gen.canUse(actor))
            return null;

        MoveUnitAction moveUnit = new MoveUnitAction();
        moveUnit.unitId = targetUnit.id;
        // The request's targetId field takes the unit type's id, not the piece's id.
        moveUnit.targetId = itemType.id;
        moveUnit.destinationId = typeId;

        return moveUnit;
    }
}
