package gamesetup;

import errors.WriteException;
import helpers.Snippets;
import app.loader.Serializer;
import stream.DataReader;
import stream.DataWriter;

/**
 * Reads and writes {@link GameRules}.
 */
public final class GameRulesSerializer extends Serializer {
    @Override
    public final Object readFields(DataReader reader, int version) {
        GameRules rules = new GameRules();
        // Order must match writeFields: requirements, awards, wagers, then the extras presence
        // flag.
        rules.requirements = (Requirements) Requirements.SERIALIZER.deserialize(reader);
        rules.awards = (Awards) Awards.SERIALIZER.deserialize(reader);
        rules.wagers = (Wagers) Wagers.SERIALIZER.deserialize(reader);
        Extras extras;
        // Extras has no fields, so only its presence and an empty object frame are stored.
        if (reader.readBool()) {
            reader.beginObject(1);
            extras = new Extras();
            reader.endObject();
        } else {
            extras = null;
        }
        rules.extras = extras;
        return rules;
    }

    @Override
    public final void writeFields(DataWriter writer, Object value) throws WriteException {
        GameRules rules = (GameRules) value;
        Requirements.SERIALIZER.serialize(writer, rules.requirements);
        Awards.SERIALIZER.serialize(writer, rules.awards);
        Wagers.SERIALIZER.serialize(writer, rules.wagers);
        if (rules.extras != null) {
            // Writes the presence flag and an empty version-1 object frame, matching what
            // readFields expects.
            Snippets.writePresent(writer, true, 1);
        } else {
            writer.writeBool(false);
        }
    }

    @Override
    public final int version() {
        return 1;
    }
}
