/*
 * A deprecated rule that carries two ids, while its prepare and execute do nothing.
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
public final class LegacyRefAction extends Rule {
    public static final Serializer codec = new LegacyRefActionCodec();
    public Index refA;
    public Index refB;

    @Override
    public void prepare(World world) {
    }

    @Override
    public void execute(World world) {
    }

    @Override
    public int getTypeId() {
        // This type id tags the two-id byte layout that the codec below reads and writes.
        return 510;
    }
}

final class LegacyRefActionCodec extends Serializer {
    @Override
    public int version() {
        return 1;
    }

    @Override
    public LegacyRefAction readObject(LookaheadReader reader, int baseVersion) {
        final LegacyRefAction action = new LegacyRefAction();
        // readObject reads refA, then refB, the same order writeObject uses.
        action.refA = Index.serializer.read(reader);
        action.refB = Index.serializer.read(reader);
        return action;
    }

    @Override
    public void writeObject(ControlWriter writer, Object value) throws IoException {
        final LegacyRefAction action = (LegacyRefAction) value;
        Index.serializer.write(writer, action.refA);
        Index.serializer.write(writer, action.refB);
    }
}
