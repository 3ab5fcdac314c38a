package game.action;

import app.city.City;
import core.Action;
import app.error.IoException;
import game.Game;
import ident.Id;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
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
        public final Object readObject(LookaheadReader reader, int version) {
            AddUnrest action = new AddUnrest();
            action.unitId = (Id) Id.SERIALIZER.read(reader);
            action.amount = reader.readInt();
            return action;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object o) throws IoException {
            AddUnrest action = (AddUnrest) o;
            Id.SERIALIZER.write(writer, action.unitId);
            writer.writeInt(action.amount);
        }

        @Override
        public final int version() {
            return 1;
        }
    }
}
