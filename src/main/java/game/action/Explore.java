/*
 * Switches a piece's movement orders to exploring, applied in prepare while execute does nothing.
 * It sets the captured flag and the target type TARGET_EXPLORE, and clears the destination tile.
 * The Codec carries only the piece index.
 */
package game.action;

import app.city.Movement;
import protocol.Rule;
import app.error.IoException;
import app.save.World;
import app.ids.Index;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import game.data.TargetType;
import app.loader.Serializer;

public final class Explore extends Rule {
    public static final Codec SERIALIZER = new Codec();
    public Index unitId;

    @Override
    public final void prepare(World world) {
        Movement orders = world.getPieceById(unitId).mov;
        orders.captured = true;
        orders.team = TargetType.TARGET_EXPLORE;
        // Clearing the tile removes any destination left by an earlier order, such as the
        // coordinate that MoveToTarget stores in the same field.
        orders.tile = null;
    }

    @Override
    public final void execute(World world) {}

    @Override
    public final int getTypeId() {
        return 418;
    }

    public static final class Codec extends Serializer {
        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            Explore action = new Explore();
            action.unitId = Index.serializer.read(reader);
            return action;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object o) throws IoException {
            Explore action = (Explore) o;
            Index.serializer.write(writer, action.unitId);
        }

        @Override
        public final int version() {
            return 1;
        }
    }
}
