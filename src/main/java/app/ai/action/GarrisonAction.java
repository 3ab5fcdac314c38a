/*
 * Checks that the acting unit may garrison a piece and produces a ResetStatsEffect targeting it,
 * while prepare resets the piece's stats directly through ResetStatsEffect.reset. GarrisonCodec
 * carries only the piece reference.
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
import game.action.ResetStatsEffect;
import protocol.Rule;
import search.AStarPathfinder;

public final class GarrisonAction extends Effect {
    public Index unitRef;

    public GarrisonAction() {
        super(0L);
    }

    @Override
    public int getType() {
        return 405;
    }

    @Override
    public Rule createResult(Unit warrior, World gameState, AStarPathfinder pathFinder, ObjectList checker) {
        unit.Unit target = gameState.getPieceById(unitRef);
        // The negated test yields an effect only when the piece exists and belongs to the warrior
        // (own.city if hasOwn, else the tile owner). It must also have an arm component that can
        // defend, and the warrior must meet its required units; any failure returns null.
        ResetStatsEffect requested = !(target == null || target.hasOwn && !warrior.equals(target.own.city) || !target.hasOwn && !warrior.equals(target.posComp.getTile().owner) || !target.hasArm || !target.arm.canDefend() || !target.arm.meetsRequiredUnits(warrior)) ? new ResetStatsEffect() : null;
        if (requested == null) {
            return null;
        }
        requested.target = target.id;
        return requested;
    }

    @Override
    public void prepare(World gameState) {
        // Resolves the reference again when applied and repeats none of the checks made in
        // createResult.
        ResetStatsEffect.reset(gameState.getPieceById(unitRef));
    }

    @Override
    public void execute(World gameState) {
    }

    public static final class GarrisonCodec extends Serializer {
        @Override
        public int version() {
            return 1;
        }

        @Override
        public void writeObject(ControlWriter writer, Object value) throws IoException {
            GarrisonAction instance = (GarrisonAction) value;
            // The single reference is the whole wire format, so readObject must read exactly one
            // Index back.
            Index.serializer.write(writer, instance.unitRef);
        }

        @Override
        public Object readObject(LookaheadReader reader, int i) {
            GarrisonAction instance = new GarrisonAction();
            instance.unitRef = Index.serializer.read(reader);
            return instance;
        }
    }

    public GarrisonAction(long id) {
        super(id);
    }

    public static final GarrisonCodec CODEC = new GarrisonCodec();
}
