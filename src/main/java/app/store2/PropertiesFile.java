/*
 * Builds properties text from an ordered list of comment and key entries and takes each value from
 * the store when serializing. The entries fix the layout. Keys the store holds but the entries
 * lack are appended in store order, found with containsKey.
 */
package app.store2;

import app.error.UncheckedException;

/**
 * Properties text kept in the order of its entries; store keys missing from the entries are appended.
 */
public final class PropertiesFile<P extends PropertyStore> {

    public final P store;
    public final ObjectList<PropertyItem> entries;

    public PropertiesFile(Settings2 store, int minSize) {
        // Unchecked cast, so store must really be an instance of P.
        this.store = (P)store;
        this.entries = new ObjectList<>(minSize, 0);
    }

    public static abstract class PropertyItem {

        /**
         * A null text is allowed and is written as an empty line.
         */
        public static Comment comment(String text) {
            if (text != null && ((text.indexOf('\n') >= 0))) {
                throw new UncheckedException("TXT cannot contain newline characters.");
            }
            Comment comment = new Comment();
            comment.text = text;
            return comment;
        }

        public static KeyValue keyValue(String key) {
            // readLine treats a line that starts with a space as a comment or blank line, so such
            // keys are refused, as are empty keys and keys containing a newline.
            if (key.indexOf('\n') >= 0 || key.length() == 0 || key.charAt(0) == ' ') {
                throw new UncheckedException("KEY cannot contain newline characters, be 0-length or start with space.");
            }
            KeyValue pair = new KeyValue();
            pair.key = key;
            return pair;
        }

    }

    public static final class KeyValue extends PropertyItem {

        public String key;

    }

    public static final class Comment extends PropertyItem {

        public String text;

    }

    public boolean containsKey(String key) {
        // Linear scan, so the second loop of serialize costs entries × store size.
        int lastIndex = -1;
        for (int i = 0; i < entries.size; i++) {
            PropertyItem entry = entries.get(i);
            if (!(entry instanceof KeyValue)) {
                continue;
            }
            if (((KeyValue)entry).key.equals(key)) {
                lastIndex = i;
                break;
            }
        }
        return lastIndex >= 0;
    }

    public final String serialize(boolean comments, boolean strictKeyValueSpacing) {
        // The comments flag is passed to writeEscaped as its escapeUnicode argument.
        boolean isPropertiesStrict = comments;
        P store = this.store;
        // Capacity guess of 64 characters for each store entry.
        StringBuilder tempBuilder = new StringBuilder(64 * store.size());
        for (int i = 0; i < entries.size; i++) {
            PropertyItem entry = entries.get(i);
            if (entry instanceof Comment) {
                String text = ((Comment)entry).text;
                // NULL is used to represent not a comment, just an empty line.
                if (text != null) {
                    tempBuilder.append("# ");
                    tempBuilder.append(text);
                }
            } else {
                String key = ((KeyValue)entry).key;
                String value = store.getProperty(key);
                PropertyStore.PropertyStorePropertiesCodec.writeEscaped(tempBuilder, key, isPropertiesStrict);
                // A key with a null value is written alone, with no separator.
                if (value != null) {
                    tempBuilder.append(strictKeyValueSpacing ? "=" : " = ");
                    PropertyStore.PropertyStorePropertiesCodec.writeEscaped(tempBuilder, value, isPropertiesStrict);
                }
            }
            tempBuilder.append('\n');
        }
        // Store keys the entries do not list are appended in the same format.
        for (int i = 0; i < store.size(); i++) {
            String key = store.get(i);
            if (containsKey(key)) {
                continue;
            }
            String value = store.getProperty(key);
            PropertyStore.PropertyStorePropertiesCodec.writeEscaped(tempBuilder, key, isPropertiesStrict);
            if (value != null) {
                tempBuilder.append(strictKeyValueSpacing ? "=" : " = ");
                PropertyStore.PropertyStorePropertiesCodec.writeEscaped(tempBuilder, value, isPropertiesStrict);
            }
            tempBuilder.append('\n');
        }
        return tempBuilder.toString();
    }

    @Override
    public String toString() {
        return serialize(false, false);
    }
}
