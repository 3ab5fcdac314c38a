package game.action;

import component.Orders;
import core.Action;
import app.error.IoException;
import game.Game;
import ident.Id;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import orders.OrderMode;
import app.loader.Serializer;

/**
 * Puts a unit into explore mode.
 */
public final class Explore extends Action {
    public static final Codec SERIALIZER = new Codec();
    public Id unitId;

    @Override
    public final void apply(Game game) {
        Orders orders = game.getUnit(unitId).orders;
        orders.active = true;
        orders.mode = OrderMode.TARGET_EXPLORE;
        // Exploring has no fixed target, so any earlier target is cleared.
        orders.target = null;
    }

    @Override
    public final void applyEvent(Game game) {}

    @Override
    public final int getTypeId() {
        return 418;
    }

    public static final class Codec extends Serializer {
        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            Explore action = new Explore();
            action.unitId = (Id) Id.SERIALIZER.read(reader);
            return action;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object o) throws IoException {
            Explore action = (Explore) o;
            Id.SERIALIZER.write(writer, action.unitId);
        }

        @Override
        public final int version() {
            return 1;
        }
    }
}
