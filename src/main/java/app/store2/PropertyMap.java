/*
 * Holds string properties in first-put order on a KeyedCache, so an index maps to a key and
 * getProperty maps that key to its value or null. parse turns text lines into entries, splitting
 * each line at its first '='. toText writes the entries back in the same order, and a null value
 * gives a bare key line. The static initializer builds a Serializer that stores the count, then a
 * key string and a value string per entry, and readObject must read them in that same order.
 */
package app.store2;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;
import app.tree2.LineReader;

public final class PropertyMap implements PropertyStore {
    static {
        new Serializer() {
            @Override
            public final Object readObject(LookaheadReader r, int dataVersion) {
                int N = r.readInt();
                // Sized to N up front. A repeated key in the stream keeps its first position but
                // takes the later value.
                PropertyMap target = new PropertyMap(N);
                for (int i = 0; i < N; i++) {
                    String key = r.readString();
                    String val = r.readString();
                    target.put(key, val);
                }
                return target;
            }

            @Override
            public final int version() {
                return 1;
            }

            @Override
            public final void writeObject(ControlWriter w, Object target) {
                PropertyMap map = (PropertyMap) target;
                int N = map.size();
                w.writeInt(N);
                for (int i = 0; i < N; i++) {
                    // Walking by index keeps insertion order in the written stream.
                    String key = map.get(i);
                    String val = map.getProperty(key);
                    w.writeString(key);
                    w.writeString(val);
                }
            }
        };
    }

    public final KeyedCache<String, String> map;

    public PropertyMap() {
        map = new KeyedCache<>();
    }

    public PropertyMap(int N) {
        map = new KeyedCache<>(N);
    }

    public final void put(String key, String val) {
        map.put(key, val);
    }

    @Override
    public final int size() {
        return map.list.size;
    }

    @Override
    public final String getProperty(String key) {
        return map.get(key);
    }

    @Override
    public final String get(int index) {
        return map.keyAt(index);
    }

    @Override
    public final String toString() {
        return toText(true);
    }

    public static PropertyMap parse(String properties) {
        LineReader reader = new LineReader(properties);
        PropertyMap map = new PropertyMap();
        StringBuilder builder = new StringBuilder(512);
        for (; ; ) {
            String line = PropertyCodec.readLine(reader, builder, true);
            // A null line marks the end of input.
            if (line == null) {
                break;
            }
            // Only the first '=' splits the line, so a value may itself contain '='.
            int sep = line.indexOf("=");
            if (sep >= 0) {
                String key = line.substring(0, sep).trim();
                String val = line.substring(sep + 1);
                // for "key = value" drop the single space after '='
                if (sep >= 1 && line.charAt(sep - 1) == ' ' && val.length() >= 1 && val.charAt(0) == ' ') {
                    // For example, "a = b" gives "b" and "a =  b" drops only one space to give "
                    // b". "a= b" keeps " b" because no space comes before '='.
                    val = val.substring(1);
                }
                map.put(key, val);
            } else {
                String key = line.trim();
                // A line without '=' becomes a key with a null value, which toText writes back as
                // the bare key.
                map.put(key, null);
            }
        }
        return map;
    }

    public final String toText(boolean encode) {
        // Reserves 64 chars per entry as a sizing guess.
        StringBuilder builder = new StringBuilder(64 * size());
        int N = size();
        for (int i = 0; i < N; i++) {
            String key = get(i);
            String val = getProperty(key);
            PropertyCodec.escape(builder, key, encode);
            if (val != null) {
                builder.append('=');
                PropertyCodec.escape(builder, val, encode);
            }
            builder.append('\n');
        }
        return builder.toString();
    }
}
