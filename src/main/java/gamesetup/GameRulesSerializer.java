/*
 * Writes a GameRules as its requirements, awards and wagers through their own serializers,
 * followed by a presence flag for the extras, and reads them back in the same order. The extras
 * carry no data, so only their presence survives a round trip.
 */
package gamesetup;

import app.error.IoException;
import app.progression.Inventory;
import app.progression.Ledger;
import app.progression.Placeholder;
import app.progression.RankRestriction;
import helpers.Snippets;
import app.loader.Serializer;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;

/**
 * Reads and writes {@link GameRules}.
 */
public final class GameRulesSerializer extends Serializer {
    @Override
    public final Object readObject(LookaheadReader reader, int version) {
        GameRules rules = new GameRules();
        rules.requirements = (RankRestriction) RankRestriction.serializer.read(reader);
        rules.awards = (Ledger) Ledger.serializer.read(reader);
        rules.wagers = (Inventory) Inventory.serializer.read(reader);
        Placeholder extras;
        // A true flag is followed by a block opened with version 1 and closed with nothing inside,
        // and a fresh Placeholder is built for it.
        if (reader.readBoolean()) {
            reader.beginBlock(1);
            extras = new Placeholder();
            reader.endBlock();
        } else {
            extras = null;
        }
        rules.extras = extras;
        return rules;
    }

    @Override
    public final void writeObject(ControlWriter writer, Object value) throws IoException {
        GameRules rules = (GameRules) value;
        // The order must match readObject, which reads the parts in the same sequence.
        RankRestriction.serializer.write(writer, rules.requirements);
        Ledger.serializer.write(writer, rules.awards);
        Inventory.serializer.write(writer, rules.wagers);
        // writePresent must produce the shape readObject expects, a true flag and an empty block
        // of version 1; absent extras write only false.
        if (rules.extras != null) {
            Snippets.writePresent(writer, true, 1);
        } else {
            writer.writeBoolean(false);
        }
    }

    @Override
    public final int version() {
        return 1;
    }
}
