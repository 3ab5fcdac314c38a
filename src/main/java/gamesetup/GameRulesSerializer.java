package gamesetup;

import app.error.IoException;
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
        // Order must match writeFields: requirements, awards, wagers, then the extras presence
        // flag.
        rules.requirements = (Requirements) Requirements.SERIALIZER.read(reader);
        rules.awards = (Awards) Awards.SERIALIZER.read(reader);
        rules.wagers = (Wagers) Wagers.SERIALIZER.read(reader);
        Extras extras;
        // Extras has no fields, so only its presence and an empty object frame are stored.
        if (reader.readBoolean()) {
            reader.beginBlock(1);
            extras = new Extras();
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
        Requirements.SERIALIZER.write(writer, rules.requirements);
        Awards.SERIALIZER.write(writer, rules.awards);
        Wagers.SERIALIZER.write(writer, rules.wagers);
        if (rules.extras != null) {
            // Writes the presence flag and an empty version-1 object frame, matching what
            // readFields expects.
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
