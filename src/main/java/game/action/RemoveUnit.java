package game.action;

import core.Action;
import app.error.IoException;
import game.Game;
import ident.Id;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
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
        public final Object readObject(LookaheadReader reader, int version) {
            RemoveUnit action = new RemoveUnit();
            action.unitId = (Id) Id.SERIALIZER.read(reader);
            return action;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object o) throws IoException {
            RemoveUnit action = (RemoveUnit) o;
            Id.SERIALIZER.write(writer, action.unitId);
        }

        @Override
        public final int version() {
            return 1;
        }
    }
}
