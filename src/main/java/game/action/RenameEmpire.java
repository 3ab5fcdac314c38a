/*
 * One empire pays to set the display label of an empire, which may be itself, applied in prepare
 * while execute does nothing. The payer's health is reduced by ownCost or otherCost from the
 * board's cost table, and the label is set from the escaped name. The Codec writes the payer
 * index, the target index and the name string, in that order.
 */
package game.action;

import app.model3.Unit;
import protocol.Rule;
import app.error.IoException;
import app.save.World;
import app.ids.Index;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.loader.Serializer;
import markup.MarkupUtils;

public final class RenameEmpire extends Rule {
    public static final Codec SERIALIZER = new Codec();
    public Index payerId;
    public Index targetId;
    public String name;

    @Override
    public final void prepare(World world) {
        Unit payer = world.getActorById(payerId);
        Unit target = world.getActorById(targetId);
        String name = this.name;
        // renaming another empire costs differently than renaming one's own
        payer.setHealth(payer.health - (payer.equals(target) ? world.board.costs.ownCost : world.board.costs.otherCost));
        // The label stores the escaped form of the name, not the raw string read from the stream.
        target.label = MarkupUtils.escapeMarkup(name);
    }

    @Override
    public final void execute(World world) {}

    @Override
    public final int getTypeId() {
        return 423;
    }

    public static final class Codec extends Serializer {
        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            RenameEmpire action = new RenameEmpire();
            Serializer ids = Index.serializer;
            action.payerId = (Index) ids.read(reader);
            action.targetId = (Index) ids.read(reader);
            action.name = reader.readString();
            return action;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object o) throws IoException {
            RenameEmpire action = (RenameEmpire) o;
            Serializer ids = Index.serializer;
            ids.write(writer, action.payerId);
            ids.write(writer, action.targetId);
            writer.writeString(action.name);
        }

        @Override
        public final int version() {
            return 1;
        }
    }
}
