/*
 * Keeps a deprecated action decodable: its codec round-trips two references, while resolution only
 * looks up secondRef, and prepare and execute are empty.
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
import protocol.Rule;
import search.AStarPathfinder;

/**
 * Deprecated action: resolving it only looks up a reference and never yields a result.
 */
@Deprecated
public final class LegacyRetreatAction extends Effect {
    public static final LegacyRetreatCodec CODEC = new LegacyRetreatCodec();

    /**
     * Never read by createResult; kept only so the codec layout of firstRef followed by secondRef
     * stays intact.
     */
    public Index firstRef;
    public Index secondRef;

    public LegacyRetreatAction() {
        super(0L);
    }

    @Override
    public int getType() {
        return 512;
    }

    @Override
    public Rule createResult(Unit warrior, World gameState, AStarPathfinder pathFinder, ObjectList checker) {
        // The actor found here is discarded.
        gameState.getActorById(secondRef);
        return null;
    }

    @Override
    public void prepare(World gameState) {
    }

    @Override
    public void execute(World gameState) {
    }

    public static final class LegacyRetreatCodec extends Serializer {
        @Override
        public int version() {
            return 1;
        }

        @Override
        public void writeObject(ControlWriter writer, Object value) throws IoException {
            LegacyRetreatAction instance = (LegacyRetreatAction) value;
            // firstRef is written before secondRef, and readObject reads them in the same order;
            // swapping either side would swap the two references on decode.
            Index.serializer.write(writer, instance.firstRef);
            Index.serializer.write(writer, instance.secondRef);
        }

        @Override
        public Object readObject(LookaheadReader reader, int i) {
            // readObject ignores its int parameter and builds the action through the id-0
            // constructor.
            LegacyRetreatAction instance = new LegacyRetreatAction();
            instance.firstRef = Index.serializer.read(reader);
            instance.secondRef = Index.serializer.read(reader);
            return instance;
        }
    }
}
