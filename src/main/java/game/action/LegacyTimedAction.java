package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.save.World;
import protocol.Rule;

/**
 * Deprecated rule with no effect; it stays so stored streams holding type 509 still decode.
 */
@Deprecated
public final class LegacyTimedAction extends Rule {
    public static final LegacyTimedActionCodec codec = new LegacyTimedActionCodec();
    public Index refA;
    public Index refB;
    public Index refC;
    public int countA;
    public int countB;
    public boolean enabled;

    @Override
    public void update(World world) {
    }

    @Override
    public void perform(World world) {
    }

    @Override
    public int getTypeId() {
        // Type id 509 must not be reused by another rule.
        return 509;
    }
}

/**
 * The field order must stay as is to read existing data: three ids, two ints, a boolean.
 */
final class LegacyTimedActionCodec extends Serializer {
    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public LegacyTimedAction read(LookaheadReader reader, int baseVersion) {
        final LegacyTimedAction action = new LegacyTimedAction();
        action.refA = Index.serializer.readValue(reader);
        action.refB = Index.serializer.readValue(reader);
        action.refC = Index.serializer.readValue(reader);
        action.countA = reader.readInt();
        action.countB = reader.readInt();
        action.enabled = reader.readBoolean();
        return action;
    }

    @Override
    public void write(ControlWriter writer, Object value) throws IoException {
        final LegacyTimedAction action = (LegacyTimedAction) value;
        Index.serializer.writeValue(writer, action.refA);
        Index.serializer.writeValue(writer, action.refB);
        Index.serializer.writeValue(writer, action.refC);
        writer.writeInt(action.countA);
        writer.writeInt(action.countB);
        writer.writeBoolean(action.enabled);
    }
}
