package game.action;

import component.Orders;
import core.Action;
import app.error.IoException;
import game.Game;
import geo.Point;
import ident.Id;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import orders.OrderMode;
import app.loader.Serializer;
import unit.Unit;

/**
 * Sets a unit to travel toward a distant point.
 */
public final class MoveToTarget extends Action {
    public static final Codec SERIALIZER = new Codec();
    public Id unitId;
    public Point target;

    @Override
    public final void apply(Game game) {
        Unit unit = game.getUnit(unitId);
        Point target = this.target;
        Orders orders = unit.orders;
        // Activating orders replaces any previous mode and target of the unit.
        orders.active = true;
        orders.mode = OrderMode.TARGET_DISTANT;
        orders.target = target;
    }

    @Override
    public final void applyEvent(Game game) {}

    @Override
    public final int getTypeId() {
        return 417;
    }

    public static final class Codec extends Serializer {
        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            MoveToTarget action = new MoveToTarget();
            action.unitId = (Id) Id.SERIALIZER.read(reader);
            // Target point follows the unit id in the stream.
            action.target = (Point) Point.SERIALIZER.read(reader);
            return action;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object o) throws IoException {
            MoveToTarget action = (MoveToTarget) o;
            Id.SERIALIZER.write(writer, action.unitId);
            Point.SERIALIZER.write(writer, action.target);
        }

        @Override
        public final int version() {
            return 1;
        }
    }
}
