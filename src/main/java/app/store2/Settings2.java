/*
 * Gives typed access to a PropertyMap of string settings. Getters trim the stored string and parse
 * it, falling back to a default when the key is absent or blank, and setters store the value's
 * string form. load opens a TreeNode, decodes its bytes into characters and lets
 * SettingsLoadListener parse them. save encodes the map's text with the default codec into a
 * VfsNode.
 */
package app.store2;

import lombok.SneakyThrows;
import app.bytes.CharDecodingReader;
import app.bytes.CharEncodingWriter;
import app.bytes.ChunkedReader;
import app.bytes.ClosedNotifier;
import app.loader.Loader;
import app.loader.BufferedOutput;
import app.render4.Callback;
import app.time.Session;
import app.vfs.ByteSource;
import app.vfs.TreeNode;
import app.vfs.VfsNode;
import text.codec.TextCodec;
import com.android.billingclient.api.TextConverter;
import text.codec.Utf8Codec;

public final class Settings2 implements PropertyStore {

    /**
     * A shared SettingsSerializer instance for writing and reading Settings2 objects.
     */
    public static final SettingsSerializer SERIALIZER = new SettingsSerializer();

    public final PropertyMap store;

    public Settings2() {
        store = new PropertyMap();
    }

    public Settings2(int capacity) {
        store = new PropertyMap(capacity);
    }

    public Settings2(PropertyMap store) {
        this.store = store;
    }

    @Override
    public final int size() {
        return store.size();
    }

    @Override
    public final String getProperty(String key) {
        return store.getProperty(key);
    }

    @Override
    public final String get(int index) {
        return store.get(index);
    }

    public final boolean getBoolean(String key, boolean defValue) {
        String val = getProperty(key);
        val = val != null ? val.trim() : null;
        // An absent or blank value gives defValue, but any other text that is not "true" (ignoring
        // case) gives false.
        return val != null && val.length() > 0 ? Boolean.parseBoolean(val) : defValue;
    }

    /**
     * Takes the default before the key, unlike getBoolean. A non-numeric value throws
     * NumberFormatException instead of returning defValue, and getFloat and getLong behave the
     * same way.
     */
    public final int getInt(int defValue, String key) {
        String val = getProperty(key);
        val = val != null ? val.trim() : null;
        return val != null && val.length() > 0 ? Integer.parseInt(val) : defValue;
    }

    public final float getFloat(String key, float defValue) {
        String val = getProperty(key);
        val = val != null ? val.trim() : null;
        return val != null && val.length() > 0 ? Float.parseFloat(val) : defValue;
    }

    public final long getLong(long defValue, String key) {
        String val = getProperty(key);
        val = val != null ? val.trim() : null;
        return val != null && val.length() > 0 ? Long.parseLong(val) : defValue;
    }

    public final String getString(String key, String defValue) {
        // A key that is present with a null value returns null, not defValue.
        return store.map.getOrDefault(key, defValue);
    }

    public final boolean has(String key) {
        return store.map.containsKey(key);
    }

    public final Session getDate(String key, Session defValue) {
        if (store.map.containsKey(key)) {
            String val = getProperty(key);
            // A present key with a null value gives null here, not defValue; only an absent key
            // gives the default.
            return val != null ? Session.parse("{YYYY}-{MM}-{DD}T{hh}:{mm}:{ss}.{fff}Z", true, val.trim()) : null;
        }
        return defValue;
    }

    public final Boolean getBooleanOrNull(String key) {
        if (has(key)) {
            String val = getProperty(key);
            // An absent key and a null value both give null, so callers cannot tell them apart.
            return val != null ? Boolean.parseBoolean(val.trim()) : null;
        }
        return null;
    }

    public final void setBoolean(String key, boolean val) {
        store.put(key, Boolean.toString(val));
    }

    /**
     * The value comes before the key here and in setLong, unlike setBoolean and setString.
     */
    public final void setInt(int val, String key) {
        store.put(key, Integer.toString(val));
    }

    public final void setLong(long val, String key) {
        store.put(key, Long.toString(val));
    }

    public final void setString(String key, String val) {
        store.put(key, val);
    }

    @Override
    public final String toString() {
        return store.toText(true);
    }

    public static Loader.ValueHolder load(Callback callback, TreeNode source) {
        TextConverter codec = TextCodec.DEFAULT;
        // The holder is returned at once. Its value is set only when SettingsLoadListener parses
        // the text, and the callback then reports success or failure.
        Loader.ValueHolder result = new Loader.ValueHolder<>();
        ByteSource input = source.open();
        ChunkedReader chunked = new ChunkedReader(input);
        ClosedNotifier notifier = new ClosedNotifier(chunked);
        new CharDecodingReader(notifier, codec).whenReady(new SettingsLoadListener(callback, source, result));
        return result;
    }

    /**
     * SneakyThrows lets checked exceptions from opening or writing the output propagate without a
     * throws clause.
     */
    @SneakyThrows
    public final void save(VfsNode target) {
        TextConverter codec = TextCodec.DEFAULT;
        CharEncodingWriter writer = new CharEncodingWriter(new BufferedOutput(target.openOutput(), 1), codec);
        // The escape flag passed to toText is true only when the default codec is the UTF-8 one.
        boolean utf8 = codec == Utf8Codec.INSTANCE;
        writer.writeChars(store.toText(utf8));
        writer.close();
    }
}
