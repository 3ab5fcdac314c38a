/*
 * Parses JSON text by recursive descent over one string, with a single cursor, pos, that every
 * read method shares and moves forward. parse builds a parser and reads one value. It then skips
 * trailing whitespace and rejects any text that is left. readValue picks a reader from the first
 * non-space character, and objects and arrays call readValue again for each member. Each reader
 * leaves pos just past what it consumed. Each failure is an UncheckedException that names the
 * cursor position.
 */
package json;

import app.error.UncheckedException;

/**
 * Reads JSON text into values: objects, arrays, numbers, strings, booleans and null.
 */
public final class JsonParser {

    /**
     * One parsed value; objects and arrays are JsonObject and JsonArray, other values keep their
     * Java form (Double, String, Boolean or null) in {@link #value}.
     */
    public static class Value {
        public final Object value;

        /**
         * Objects and arrays pass null here because their content is held in their own fields, so
         * asString and asNumber fail on them.
         */
        public Value(final Object value) {
            this.value = value;
        }

        public final JsonObject asObject() {
            if (!(this instanceof JsonObject)) throw new UncheckedException("Not a JSON object: " + this);
            return (JsonObject) this;
        }

        public final JsonArray asArray() {
            if (!(this instanceof JsonArray)) throw new UncheckedException("Not a JSON array: " + this);
            return (JsonArray) this;
        }

        public final String asString() {
            if (!(value instanceof String)) throw new UncheckedException("Not a JSON string: " + this);
            return (String) value;
        }

        /**
         * Narrows the double with a Java cast, so 2.9 becomes 2 and -2.9 becomes -2. asShort and
         * asByte cast the same way, so values outside their range wrap.
         */
        public final int asInt() {
            return (int) asNumber();
        }

        public final short asShort() {
            return (short) asNumber();
        }

        public final byte asByte() {
            return (byte) asNumber();
        }

        /**
         * The first character of a JSON string.
         */
        public final char asChar() {
            final String text = asString();
            if (text.length() == 0) throw new UncheckedException("Empty JSON string: " + this);
            return text.charAt(0);
        }

        public final double asNumber() {
            if (!(value instanceof Double)) throw new UncheckedException("Not a JSON number: " + this);
            return (Double) value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    private final String text;
    /**
     * Index of the next unread character in text. It only ever moves forward.
     */
    private int pos;

    private JsonParser(final String text) {
        this.text = text;
    }

    public static Value parse(final String text) {
        final JsonParser parser = new JsonParser(text);
        final Value result = parser.readValue();
        parser.skipSpace();
        // This check makes input such as "1 2" fail: readValue stops after the 1, and the 2 is
        // then found here as leftover text.
        if (parser.pos < text.length()) throw parser.error("Unexpected text after the value");
        return result;
    }

    private Value readValue() {
        skipSpace();
        if (pos >= text.length()) throw error("Unexpected end");
        final char c = text.charAt(pos);
        switch (c) {
            case '{': return readObject();
            case '[': return readArray();
            case '"': return new Value(readString());
            // expect compares the whole word, so "tru" fails here instead of being read as true.
            case 't': expect("true"); return new Value(Boolean.TRUE);
            case 'f': expect("false"); return new Value(Boolean.FALSE);
            case 'n': expect("null"); return new Value(null);
            // Any other first character is taken as the start of a number, and readNumber throws
            // if it is not one of +-0123456789.eE.
            default: return new Value(readNumber());
        }
    }

    private JsonObject readObject() {
        final JsonObject object = new JsonObject();
        // Steps over the '{' that readValue has already seen.
        pos++;
        skipSpace();
        // Only an empty object returns here. A trailing comma, as in {"a":1,}, reaches the name
        // check with '}' and fails with Expected a name.
        if (peek() == '}') {
            pos++;
            return object;
        }
        while (true) {
            skipSpace();
            if (peek() != '"') throw error("Expected a name");
            final String name = readString();
            skipSpace();
            if (peek() != ':') throw error("Expected ':'");
            pos++;
            // A repeated name replaces the earlier value but keeps its first position, since
            // LinkedHashMap keeps the order of first insertion.
            object.values.put(name, readValue());
            skipSpace();
            final char c = peek();
            // The separator is consumed before it is checked, so after success pos is already past
            // the '}'.
            pos++;
            if (c == '}') return object;
            if (c != ',') throw error("Expected ',' or '}'");
        }
    }

    private JsonArray readArray() {
        final JsonArray array = new JsonArray();
        pos++;
        skipSpace();
        // A trailing comma, as in [1,], sends ']' into readValue, where readNumber finds no number
        // characters and throws Unexpected character.
        if (peek() == ']') {
            pos++;
            return array;
        }
        while (true) {
            array.items.add(readValue());
            skipSpace();
            final char c = peek();
            pos++;
            if (c == ']') return array;
            if (c != ',') throw error("Expected ',' or ']'");
        }
    }

    private String readString() {
        final StringBuilder sb = new StringBuilder();
        // Skips the opening quote; readValue and readObject have checked that it is there.
        pos++;
        while (true) {
            if (pos >= text.length()) throw error("Unterminated string");
            final char c = text.charAt(pos++);
            if (c == '"') return sb.toString();
            // Any character other than a quote or a backslash is copied as it is.
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            if (pos >= text.length()) throw error("Unterminated string");
            final char e = text.charAt(pos++);
            switch (e) {
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'n': sb.append('\n'); break;
                case 'r': sb.append('\r'); break;
                case 't': sb.append('\t'); break;
                case 'u':
                    if (pos + 4 > text.length()) throw error("Bad escape");
                    sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                    pos += 4;
                    break;
                // Any other escaped character stands for itself, which covers \", \\ and \/.
                default: sb.append(e);
            }
        }
    }

    /**
     * Takes the longest run of number characters and lets Double.valueOf judge it, so "1.5e3"
     * gives 1500.0, while "1-2" is taken whole and fails as Bad number.
     */
    private Double readNumber() {
        final int start = pos;
        while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) pos++;
        if (start == pos) throw error("Unexpected character");
        try {
            return Double.valueOf(text.substring(start, pos));
        } catch (NumberFormatException e) {
            throw error("Bad number");
        }
    }

    private void expect(final String word) {
        if (!text.startsWith(word, pos)) throw error("Expected " + word);
        pos += word.length();
    }

    /**
     * Throws at the end of the text instead of returning a marker character, so callers can
     * compare the result directly.
     */
    private char peek() {
        if (pos >= text.length()) throw error("Unexpected end");
        return text.charAt(pos);
    }

    /**
     * Uses Character.isWhitespace, which accepts more characters than the four whitespace
     * characters JSON defines.
     */
    private void skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    }

    /**
     * Returns the exception instead of throwing it, so callers write throw error(...), which gives
     * messages such as "Expected ':' at 5 in JSON.".
     */
    private UncheckedException error(final String message) {
        return new UncheckedException(message + " at " + pos + " in JSON.");
    }
}
