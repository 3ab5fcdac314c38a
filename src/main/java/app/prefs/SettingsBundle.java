package app.prefs;

import app.loader.Serializer;

import app.store2.KeyedCache;
import app.store2.ObjectList;

import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;

import markup.TextUtils2;

/**
 * Settings record holding a name, string attributes and an ordered list of tags, stored through
 * the serializer below.
 */
public final class SettingsBundle {

	public static final Serializer serializer = new Serializer() {
		@Override
		public int version() { return 1; }
		@Override
		public void writeObject(ControlWriter controlWriter, Object obj) {
			SettingsBundle value = (SettingsBundle) obj;
			controlWriter.writeString(value.name);
			controlWriter.writeInt(value.attributes.list.size);
			for (int i = 0; i < value.attributes.list.size; i++) {
				String k = value.attributes.keyAt(i);
				controlWriter.writeString(k);
				controlWriter.writeString((String) value.attributes.valueAt(i));
			}
			controlWriter.writeInt(value.tags.size);
			for (int i = 0; i < value.tags.size; i++) {
				controlWriter.writeString(value.tags.get(i));
			}
		}
		@Override
		public Object readObject(LookaheadReader lookaheadReader, int version) {
			SettingsBundle obj = new SettingsBundle();
			obj.name = lookaheadReader.readString();
			int n = lookaheadReader.readInt();
			// Sized from the stored count, so an empty bundle reads back with an empty map rather
			// than null.
			obj.attributes = new KeyedCache<>(n);
			for (int i = 0; i < n; i++) {
				String k = lookaheadReader.readString();
				String v = lookaheadReader.readString();
				obj.attributes.put(k, v);
			}
			int n2 = lookaheadReader.readInt();
			obj.tags = new ObjectList<>(n2, 0);
			for (int i = 0; i < n2; i++) {
				String v = lookaheadReader.readString();
				obj.tags.add(v);
			}
			return obj;
		}
	};

	public String name;
	public KeyedCache<String, String> attributes;
	public ObjectList<String> tags;

	/**
	 * Reads an admin terminal command: the first word is the name, a word starting with '-' is an
	 * attribute ("-key:value", or "-key" with an empty value) and every other word is a tag, kept
	 * in order. For example "user -x-rename-username:new old" gives the name "user", the attribute
	 * "x-rename-username" with value "new" and the tag "old".
	 */
	public static SettingsBundle parse(final String command) {
		final String[] words = TextUtils2.splitWhitespace(command.trim());
		final SettingsBundle bundle = new SettingsBundle();
		bundle.name = "";
		bundle.attributes = new KeyedCache<>(words.length);
		bundle.tags = new ObjectList<>(words.length, 0);
		boolean named = false;
		for (int i = 0; i < words.length; i++) {
			final String word = words[i];
			if (word.length() == 0) {
				continue;
			}
			if (!named) {
				bundle.name = word;
				named = true;
			} else if (word.length() > 1 && word.charAt(0) == '-') {
				final int colon = word.indexOf(':');
				if (colon < 0) {
					bundle.attributes.put(word.substring(1), "");
				} else {
					bundle.attributes.put(word.substring(1, colon), word.substring(colon + 1));
				}
			} else {
				bundle.tags.add(word);
			}
		}
		return bundle;
	}
}
