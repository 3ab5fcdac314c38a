/*
 * Orders a piece to move to a given coordinate, applied in prepare while execute does nothing. It
 * sets the movement component's captured flag, the target type TARGET_DISTANT and the destination
 * tile. The Codec writes the piece index followed by the coordinate through Coordinate.SERIALIZER,
 * and reads them back in the same order.
 */
package game.action;

import app.city.Movement;
import protocol.Rule;
import app.error.IoException;
import app.save.World;
import grid.Coordinate;
import app.ids.Index;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import game.data.TargetType;
import app.loader.Serializer;
import unit.Unit;

public final class MoveToTarget extends Rule {
    public static final Codec SERIALIZER = new Codec();
    public Index unitId;
    public Coordinate target;

    @Override
    public final void prepare(World world) {
        Unit unit = world.getPieceById(unitId);
        Coordinate target = this.target;
        Movement orders = unit.mov;
        orders.captured = true;
        orders.team = TargetType.TARGET_DISTANT;
        // The coordinate reference itself is stored, so the movement orders and this action share
        // the same Coordinate object.
        orders.tile = target;
    }

    @Override
    public final void execute(World world) {}

    @Override
    public final int getTypeId() {
        return 417;
    }

    public static final class Codec extends Serializer {
        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            MoveToTarget action = new MoveToTarget();
            action.unitId = Index.serializer.read(reader);
            // Coordinate.SERIALIZER returns an Object, hence the cast.
            action.target = (Coordinate) Coordinate.SERIALIZER.read(reader);
            return action;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object o) throws IoException {
            MoveToTarget action = (MoveToTarget) o;
            Index.serializer.write(writer, action.unitId);
            Coordinate.SERIALIZER.write(writer, action.target);
        }

        @Override
        public final int version() {
            return 1;
        }
    }
}
