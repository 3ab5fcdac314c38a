/*
 * Checks that the acting unit can move one of its pieces into an estate and produces a
 * TransferEffect naming both, while prepare performs the transfer directly. The check includes a
 * scan of the estate's upgrade costs against the warrior's getHealth values. SupplyCodec
 * round-trips the piece and estate references.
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
import app.usage.Subject;
import game.action.TransferEffect;
import game.data.Estate;
import protocol.Rule;
import search.AStarPathfinder;

public final class SupplyAction extends Effect {
    public Index unitRef;
    public Index cityRef;

    public SupplyAction() {
        super(0L);
    }

    @Override
    public int getType() {
        return 411;
    }

    @Override
    public Rule createResult(Unit warrior, World gameState, AStarPathfinder pathFinder, ObjectList checker) {
        unit.Unit unit = gameState.getPieceById(unitRef);
        Estate target = gameState.getEstate(cityRef);
        // Rejects a missing piece, a piece whose own.city is not the warrior, or an estate
        // reference that does not resolve.
        if (unit == null || !warrior.equals(unit.own.city) || target == null) {
            return null;
        }
        // Every negative entry is a cost the owner must be able to cover.
        boolean value = true;
        // Walks upgradeCosts by position; an empty map leaves value true.
        for (int i = 0; i < target.upgradeCosts.size(); i++) {
            Subject challenge = target.upgradeCosts.keyAt(i);
            // Only negative entries count, as amounts to cover: an entry of -30 with getHealth
            // returning 20 fails because 20 < 30, while 30 or more passes. Positive entries are
            // ignored.
            if (target.upgradeCosts.get(challenge) < 0 && warrior.getHealth(challenge) < -target.upgradeCosts.get(challenge)) {
                value = false;
                break;
            }
        }
        // Even when every cost is covered, the piece must also have a civ component that supports
        // this estate.
        TransferEffect disband = value && unit.hasCiv && unit.civ.isSupported(target) ? new TransferEffect() : null;
        if (disband == null) {
            return null;
        }
        disband.unit = unit.id;
        disband.target = target.id;
        return disband;
    }

    @Override
    public void prepare(World gameState) {
        TransferEffect.transfer(gameState.getPieceById(unitRef), gameState.getEstate(cityRef));
    }

    @Override
    public void execute(World gameState) {
    }

    public static final class SupplyCodec extends Serializer {
        @Override
        public int version() {
            return 1;
        }

        @Override
        public void writeObject(ControlWriter writer, Object value) throws IoException {
            SupplyAction instance = (SupplyAction) value;
            Index.serializer.write(writer, instance.unitRef);
            Index.serializer.write(writer, instance.cityRef);
        }

        @Override
        public Object readObject(LookaheadReader reader, int i) {
            SupplyAction instance = new SupplyAction();
            instance.unitRef = Index.serializer.read(reader);
            instance.cityRef = Index.serializer.read(reader);
            return instance;
        }
    }

    public SupplyAction(long id) {
        super(id);
    }

    public static final SupplyCodec CODEC = new SupplyCodec();
}
