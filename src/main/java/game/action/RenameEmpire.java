package game.action;

import app.model3.Unit;
import core.Action;
import app.error.IoException;
import game.Game;
import ident.Id;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.loader.Serializer;
import text.Label;

/**
 * Renames the target empire and charges the payer.
 */
public final class RenameEmpire extends Action {
    public static final Codec SERIALIZER = new Codec();
    public Id payerId;
    public Id targetId;
    public String name;

    @Override
    public final void apply(Game game) {
        Unit payer = game.getEmpire(payerId);
        Unit target = game.getEmpire(targetId);
        String name = this.name;
        // renaming another empire costs differently than renaming one's own
        payer.setGold(payer.gold - (payer.equals(target) ? game.world.settings.renameOwnCost : game.world.settings.renameOtherCost));
        // The new label is parsed from the raw name string.
        target.label = Label.FACTORY.parse(name);
    }

    @Override
    public final void applyEvent(Game game) {}

    @Override
    public final int getTypeId() {
        return 423;
    }

    public static final class Codec extends Serializer {
        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            RenameEmpire action = new RenameEmpire();
            Serializer ids = Id.SERIALIZER;
            action.payerId = (Id) ids.read(reader);
            action.targetId = (Id) ids.read(reader);
            // The name string follows the two ids in the stream.
            action.name = reader.readString();
            return action;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object o) throws IoException {
            RenameEmpire action = (RenameEmpire) o;
            Serializer ids = Id.SERIALIZER;
            ids.serialize(writer, action.payerId);
            ids.serialize(writer, action.targetId);
            writer.writeString(action.name);
        }

        @Override
        public final int version() {
            return 1;
        }
    }
}
