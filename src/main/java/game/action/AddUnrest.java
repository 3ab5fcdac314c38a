package game.action;

import app.city.City;
import core.Action;
import errors.SerializationException;
import game.Game;
import ident.Id;
import io.DataReader;
import io.DataWriter;
import app.loader.Serializer;

/**
 * Unrest change applied through applyEvent; amount may be negative.
 */
public final class AddUnrest extends Action {
    public static final Codec SERIALIZER = new Codec();
    public Id unitId;
    public int amount;

    @Override
    public final void applyEvent(Game game) {
        // The unit must be a city, or city would be null.
        City city = game.getUnit(unitId).city;
        // Any bounding of unrest is left to setUnrest.
        city.setUnrest(city.unrest + amount);
    }

    @Override
    public final void apply(Game game) {}

    @Override
    public final int getTypeId() {
        return 917;
    }

    public final int getAmount() {
        return amount;
    }

    public static final class Codec extends Serializer {
        @Override
        public final Object read(DataReader reader, int version) {
            AddUnrest action = new AddUnrest();
            action.unitId = (Id) Id.SERIALIZER.deserialize(reader);
            action.amount = reader.readInt();
            return action;
        }

        @Override
        public final void write(DataWriter writer, Object o) throws SerializationException {
            AddUnrest action = (AddUnrest) o;
            Id.SERIALIZER.serialize(writer, action.unitId);
            writer.writeInt(action.amount);
        }

        @Override
        public final int getVersion() {
            return 1;
        }
    }
}
