/*
 * Adds a signed amount to the unrest of one piece's city component. The work happens in execute,
 * and prepare does nothing. The nested Codec writes the piece index and then the amount as an int,
 * and reads them back in the same order, so both sides must keep that field order.
 */
package game.action;

import app.city.City;
import protocol.Rule;
import app.error.IoException;
import app.save.World;
import app.ids.Index;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.loader.Serializer;

public final class AddUnrest extends Rule {
    public static final Codec SERIALIZER = new Codec();
    public Index unitId;
    public int amount;

    @Override
    public final void execute(World game) {
        // The piece must exist and carry a city component, because the lookup result is used
        // directly.
        City city = game.getPieceById(unitId).civ;
        city.setUnrest(city.unrest + amount);
    }

    @Override
    public final void prepare(World game) {}

    @Override
    public final int getTypeId() {
        // Each action in this document returns a different type id, so a value must not be reused
        // when another action is added.
        return 917;
    }

    public final int getAmount() {
        return amount;
    }

    public static final class Codec extends Serializer {
        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            AddUnrest action = new AddUnrest();
            action.unitId = Index.serializer.read(reader);
            action.amount = reader.readInt();
            return action;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object o) throws IoException {
            AddUnrest action = (AddUnrest) o;
            Index.serializer.write(writer, action.unitId);
            writer.writeInt(action.amount);
        }

        @Override
        public final int version() {
            return 1;
        }
    }
}
