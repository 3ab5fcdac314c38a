package json;

import java.util.LinkedHashMap;

/**
 * A JSON object: its members by name, in the order read.
 */
public final class JsonObject extends JsonParser.Value {
    public final LinkedHashMap<String, JsonParser.Value> values = new LinkedHashMap<>();

    public JsonObject() {
        super(null);
    }

    /** The member of that name, or null. */
    public final JsonParser.Value get(final String name) {
        return values.get(name);
    }

    @Override
    public final String toString() {
        return values.toString();
    }
}
