package game.action;

import component.Orders;
import core.Action;
import errors.SerializationException;
import game.Game;
import ident.Id;
import io.DataReader;
import io.DataWriter;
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
        public final Object read(DataReader reader, int version) {
            Explore action = new Explore();
            action.unitId = (Id) Id.SERIALIZER.deserialize(reader);
            return action;
        }

        @Override
        public final void write(DataWriter writer, Object o) throws SerializationException {
            Explore action = (Explore) o;
            Id.SERIALIZER.serialize(writer, action.unitId);
        }

        @Override
        public final int getVersion() {
            return 1;
        }
    }
}
