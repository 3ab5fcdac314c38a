/*
 * Keeps a deprecated action readable and writable: LegacyMarchCodec round-trips all six fields,
 * while the action itself stays inert, with empty prepare and execute bodies.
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
 * Deprecated action: resolving it only looks up references and never yields a result.
 */
@Deprecated
public final class LegacyMarchAction extends Effect {
    public static final LegacyMarchCodec CODEC = new LegacyMarchCodec();

    public Index unitRef;
    public Index targetRef;
    public Index otherRef;
    public int amount;
    public int count;
    public boolean flag;

    public LegacyMarchAction() {
        super(0L);
    }

    @Override
    public int getType() {
        return 511;
    }

    @Override
    public Rule createResult(Unit warrior, World gameState, AStarPathfinder pathFinder, ObjectList checker) {
        // Both lookups discard their results; unitRef, amount, count and flag play no part in
        // resolution and exist only for the wire format.
        gameState.getActorById(targetRef);
        gameState.getOwnerById(otherRef);
        return null;
    }

    @Override
    public void prepare(World gameState) {
    }

    @Override
    public void execute(World gameState) {
    }

    public static final class LegacyMarchCodec extends Serializer {
        @Override
        public int version() {
            return 1;
        }

        @Override
        public void writeObject(ControlWriter writer, Object value) throws IoException {
            LegacyMarchAction instance = (LegacyMarchAction) value;
            Index.serializer.write(writer, instance.unitRef);
            Index.serializer.write(writer, instance.targetRef);
            Index.serializer.write(writer, instance.otherRef);
            // Field order here is the wire layout: three Index values, then amount, then count,
            // then the flag. readObject must read them in this same order or every later field
            // shifts.
            writer.writeInt(instance.amount);
            writer.writeInt(instance.count);
            writer.writeBoolean(instance.flag);
        }

        @Override
        public Object readObject(LookaheadReader reader, int i) {
            // Built with the id-0 constructor; the int parameter of readObject is not used.
            LegacyMarchAction instance = new LegacyMarchAction();
            instance.unitRef = Index.serializer.read(reader);
            instance.targetRef = Index.serializer.read(reader);
            instance.otherRef = Index.serializer.read(reader);
            instance.amount = reader.readInt();
            instance.count = reader.readInt();
            instance.flag = reader.readBoolean();
            return instance;
        }
    }
}
