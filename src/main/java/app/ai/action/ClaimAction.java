/*
 * Validates a claim on a piece by the acting unit and turns it into a ClearMovesEffect aimed at
 * that piece, while prepare applies the same clearing directly to the referenced piece. ClaimCodec
 * writes and reads the one stored reference so the action can be serialized.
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
import game.action.ClearMovesEffect;
import protocol.Rule;
import search.AStarPathfinder;

public final class ClaimAction extends Effect {
    /**
     * Reference to the piece being claimed; createResult and prepare both resolve it through
     * getPieceById, which returns the separate unit.Unit type.
     */
    public Index unitRef;

    public ClaimAction() {
        super(0L);
    }

    @Override
    public int getType() {
        return 408;
    }

    @Override
    public Rule createResult(Unit warrior, World gameState, AStarPathfinder pathFinder, ObjectList checker) {
        unit.Unit origin = gameState.getPieceById(unitRef);
        // Rejects with null unless the piece exists and its owner is the warrior (own.city when
        // hasOwn is set, otherwise the owner of the tile under posComp). The piece must also have
        // an out component that allows an upgrade and accepts the warrior's requirements.
        ClearMovesEffect pathData = origin == null || origin.hasOwn && !warrior.equals(origin.own.city) || !origin.hasOwn && !warrior.equals(origin.posComp.getTile().owner) || !origin.hasOut || !origin.out.canUpgrade() || !origin.out.meetsRequirements(warrior) ? null : new ClearMovesEffect();
        if (pathData == null) {
            return null;
        }
        pathData.target = origin.id;
        return pathData;
    }

    @Override
    public void prepare(World gameState) {
        ClearMovesEffect.clearMoves(gameState.getPieceById(unitRef));
    }

    @Override
    public void execute(World gameState) {
    }

    public static final class ClaimCodec extends Serializer {
        @Override
        public int version() {
            return 1;
        }

        @Override
        public void writeObject(ControlWriter writer, Object value) throws IoException {
            ClaimAction instance = (ClaimAction) value;
            Index.serializer.write(writer, instance.unitRef);
        }

        @Override
        public Object readObject(LookaheadReader reader, int i) {
            ClaimAction instance = new ClaimAction();
            instance.unitRef = Index.serializer.read(reader);
            return instance;
        }
    }

    public ClaimAction(long id) {
        super(id);
    }

    public static final ClaimCodec CODEC = new ClaimCodec();
}
