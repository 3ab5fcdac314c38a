/*
 * Checks that the acting unit can pay a cost type for one of its pieces and produces an
 * ApplyCostAction naming both, while prepare applies the cost directly through
 * ApplyCostAction.applyCost. ReserveCodec round-trips the piece reference and the cost-type
 * reference.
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
import game.action.ApplyCostAction;
import game.data.UnitType;
import protocol.Rule;
import search.AStarPathfinder;

public final class ReserveAction extends Effect {
    /**
     * firstRef resolves through getPieceById and secondRef through getCostType; the two are
     * separate lookups.
     */
    public Index firstRef;
    public Index secondRef;

    public ReserveAction() {
        super(0L);
    }

    @Override
    public int getType() {
        return 412;
    }

    @Override
    public Rule createResult(Unit warrior, World gameState, AStarPathfinder pathFinder, ObjectList checker) {
        unit.Unit target = gameState.getPieceById(firstRef);
        UnitType unitType = gameState.getCostType(secondRef);
        // The checks run left to right and stop at the first failure: a missing piece, an owner
        // other than the warrior, or a missing cost type. The action also fails if the type is
        // unaffordable for this warrior and piece, the piece has no civ component, or the civ
        // cannot afford the type in the current game state.
        if (target == null || !warrior.equals(target.own.city) || unitType == null || !unitType.isAffordable(warrior, target) || !target.hasCiv || !target.civ.canAfford(gameState, unitType)) {
            return null;
        }
        ApplyCostAction applyCost = new ApplyCostAction();
        applyCost.sourceRef = target.id;
        applyCost.targetRef = unitType.id;
        return applyCost;
    }

    @Override
    public void prepare(World gameState) {
        // Resolves both references again and passes them unchecked to applyCost.
        ApplyCostAction.applyCost(gameState, gameState.getPieceById(firstRef), gameState.getCostType(secondRef));
    }

    @Override
    public void execute(World gameState) {
    }

    public static final class ReserveCodec extends Serializer {
        @Override
        public int version() {
            return 1;
        }

        @Override
        public void writeObject(ControlWriter writer, Object value) throws IoException {
            ReserveAction instance = (ReserveAction) value;
            Index.serializer.write(writer, instance.firstRef);
            Index.serializer.write(writer, instance.secondRef);
        }

        @Override
        public Object readObject(LookaheadReader reader, int i) {
            ReserveAction instance = new ReserveAction();
            instance.firstRef = Index.serializer.read(reader);
            instance.secondRef = Index.serializer.read(reader);
            return instance;
        }
    }

    public ReserveAction(long id) {
        super(id);
    }

    public static final ReserveCodec CODEC = new ReserveCodec();
}
