/*
 * A deprecated rule that only holds data: its codec moves three ids, two ints and a flag, while
 * prepare and execute are empty.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.save.World;
import protocol.Rule;

@Deprecated
public final class LegacyTimedAction extends Rule {
    public static final Serializer codec = new LegacyTimedActionCodec();
    public Index refA;
    public Index refB;
    public Index refC;
    public int countA;
    public int countB;
    public boolean enabled;

    @Override
    public void prepare(World world) {
    }

    @Override
    public void execute(World world) {
    }

    @Override
    public int getTypeId() {
        return 509;
    }
}

final class LegacyTimedActionCodec extends Serializer {
    @Override
    public int version() {
        return 1;
    }

    @Override
    public LegacyTimedAction readObject(LookaheadReader reader, int baseVersion) {
        final LegacyTimedAction action = new LegacyTimedAction();
        // The read order is refA, refB, refC, countA, countB, enabled, which mirrors writeObject.
        // The same layout appears under type 511, but this rule is tagged 509, so the type id
        // alone tells the two apart.
        action.refA = Index.serializer.read(reader);
        action.refB = Index.serializer.read(reader);
        action.refC = Index.serializer.read(reader);
        action.countA = reader.readInt();
        action.countB = reader.readInt();
        action.enabled = reader.readBoolean();
        return action;
    }

    @Override
    public void writeObject(ControlWriter writer, Object value) throws IoException {
        final LegacyTimedAction action = (LegacyTimedAction) value;
        Index.serializer.write(writer, action.refA);
        Index.serializer.write(writer, action.refB);
        Index.serializer.write(writer, action.refC);
        writer.writeInt(action.countA);
        writer.writeInt(action.countB);
        writer.writeBoolean(action.enabled);
    }
}
