/*
 * Removes one piece from the world in execute; prepare does nothing. The piece is resolved from
 * its index when execute runs, not when the action is created. The Codec carries only that index,
 * written and read through Index.serializer.
 */
package game.action;

import app.error.IoException;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.loader.Serializer;
import app.ids.Index;
import app.save.World;
import protocol.Rule;

/**
 * Removal is applied through execute; prepare does nothing.
 */
public final class RemoveUnit extends Rule {
    public static final Codec SERIALIZER = new Codec();
    public Index unit;

    @Override
    public final void execute(World world) {
        // The index must still name a piece in the world at this point, because the lookup result
        // goes straight to removePiece.
        world.removePiece(world.getPieceById(unit));
    }

    @Override
    public final void prepare(World world) {}

    @Override
    public final int getTypeId() {
        return 915;
    }

    public static final class Codec extends Serializer {
        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            RemoveUnit action = new RemoveUnit();
            action.unit = Index.serializer.read(reader);
            return action;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object o) throws IoException {
            RemoveUnit action = (RemoveUnit) o;
            Index.serializer.write(writer, action.unit);
        }

        @Override
        public final int version() {
            return 1;
        }
    }
}
