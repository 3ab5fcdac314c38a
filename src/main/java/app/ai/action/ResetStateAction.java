/*
 * Checks that a piece may be encamped and produces an EncampEffect for it, while prepare writes
 * the encamped state into the piece's movement component itself. ResetStateCodec carries the
 * single piece reference.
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
import game.action.EncampEffect;
import game.data.TargetType;
import protocol.Rule;
import search.AStarPathfinder;

public final class ResetStateAction extends Effect {
    public Index unitRef;

    public ResetStateAction() {
        super(0L);
    }

    @Override
    public int getType() {
        return 400;
    }

    @Override
    public Rule createResult(Unit warrior, World gameState, AStarPathfinder pathFinder, ObjectList checker) {
        unit.Unit worker = gameState.getPieceById(unitRef);
        // Null unless the piece exists, is not owned by someone else (own.city is compared only
        // when hasOwn is set), has a movement component, and is neither already ENCAMP nor
        // captured.
        EncampEffect effect = worker == null || worker.hasOwn && !worker.own.city.equals(warrior) || !worker.hasMov || worker.mov.team == TargetType.ENCAMP || worker.mov.captured ? null : new EncampEffect();
        if (effect == null) {
            return null;
        }
        effect.target = worker.id;
        return effect;
    }

    @Override
    public void prepare(World gameState) {
        // There is no null check here: a reference that no longer resolves, or a piece without
        // mov, fails with a NullPointerException.
        unit.Unit worker = gameState.getPieceById(unitRef);
        // After these four writes, team is ENCAMP and captured is true, so createResult rejects
        // any further request for the same piece.
        worker.mov.level = 0;
        worker.mov.captured = true;
        worker.mov.team = TargetType.ENCAMP;
        worker.mov.tile = null;
    }

    @Override
    public void execute(World gameState) {
    }

    public static final class ResetStateCodec extends Serializer {
        @Override
        public int version() {
            return 1;
        }

        @Override
        public void writeObject(ControlWriter writer, Object value) throws IoException {
            ResetStateAction instance = (ResetStateAction) value;
            Index.serializer.write(writer, instance.unitRef);
        }

        @Override
        public Object readObject(LookaheadReader reader, int i) {
            ResetStateAction instance = new ResetStateAction();
            instance.unitRef = Index.serializer.read(reader);
            return instance;
        }
    }

    public ResetStateAction(long id) {
        super(id);
    }

    public static final ResetStateCodec CODEC = new ResetStateCodec();
}
