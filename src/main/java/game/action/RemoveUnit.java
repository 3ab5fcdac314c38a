package game.action;

import core.Action;
import errors.SerializationException;
import game.Game;
import ident.Id;
import io.DataReader;
import io.DataWriter;
import app.loader.Serializer;

/**
 * Removal is applied through applyEvent; apply does nothing.
 */
public final class RemoveUnit extends Action {
    public static final Codec SERIALIZER = new Codec();
    public Id unitId;

    @Override
    public final void applyEvent(Game game) {
        // The unit must still exist when the event is applied.
        game.removeUnit(game.getUnit(unitId));
    }

    @Override
    public final void apply(Game game) {}

    @Override
    public final int getTypeId() {
        return 915;
    }

    /**
     * Serialized form is the unit id alone.
     */
    public static final class Codec extends Serializer {
        @Override
        public final Object read(DataReader reader, int version) {
            RemoveUnit action = new RemoveUnit();
            action.unitId = (Id) Id.SERIALIZER.deserialize(reader);
            return action;
        }

        @Override
        public final void write(DataWriter writer, Object o) throws SerializationException {
            RemoveUnit action = (RemoveUnit) o;
            Id.SERIALIZER.serialize(writer, action.unitId);
        }

        @Override
        public final int getVersion() {
            return 1;
        }
    }
}
