/*
 * Lets a deprecated transfer action still be written and read: the codec stores firstRef and
 * secondRef, resolution looks up only secondRef, and prepare and execute change nothing.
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
public final class LegacyTransferAction extends Effect {
    public static final LegacyTransferCodec CODEC = new LegacyTransferCodec();

    /**
     * Carried through serialization only; no method here resolves it.
     */
    public Index firstRef;
    public Index secondRef;

    public LegacyTransferAction() {
        super(0L);
    }

    @Override
    public int getType() {
        return 510;
    }

    @Override
    public Rule createResult(Unit warrior, World gameState, AStarPathfinder pathFinder, ObjectList checker) {
        // The actor found for secondRef is dropped without being checked.
        gameState.getActorById(secondRef);
        return null;
    }

    @Override
    public void prepare(World gameState) {
    }

    @Override
    public void execute(World gameState) {
    }

    public static final class LegacyTransferCodec extends Serializer {
        @Override
        public int version() {
            return 1;
        }

        @Override
        public void writeObject(ControlWriter writer, Object value) throws IoException {
            LegacyTransferAction instance = (LegacyTransferAction) value;
            // The wire layout is two Index values, first then second, matching the read order in
            // readObject.
            Index.serializer.write(writer, instance.firstRef);
            Index.serializer.write(writer, instance.secondRef);
        }

        @Override
        public Object readObject(LookaheadReader reader, int i) {
            // The int argument is unused; every decoded instance starts from the id-0 constructor
            // and then receives both references.
            LegacyTransferAction instance = new LegacyTransferAction();
            instance.firstRef = Index.serializer.read(reader);
            instance.secondRef = Index.serializer.read(reader);
            return instance;
        }
    }
}
