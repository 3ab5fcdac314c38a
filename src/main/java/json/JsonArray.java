/*
 * Holds a parsed JSON array. JsonParser.readArray appends each item in source order, and get reads
 * one back by position.
 */
package json;

import app.store2.ObjectList;

/**
 * A JSON array: its items in order.
 */
public final class JsonArray extends JsonParser.Value {
    public final ObjectList<JsonParser.Value> items = new ObjectList<>(8, 0);

    public JsonArray() {
        super(null);
    }

    public final JsonParser.Value get(final int index) {
        return items.get(index);
    }

    @Override
    public final String toString() {
        return "[" + items.size + " items]";
    }
}
