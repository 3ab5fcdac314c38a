/*
 * Callback that receives the text of a properties file, rewrites the comments above keys, and
 * passes the serialized result to its listener. A first pass splits the text into an ordered list
 * of items (blank lines, comments and keys) plus a key-to-value map. For each key that has a run
 * of comments directly above it, a short description is built from those comments. The run is then
 * replaced by a single comment holding that description. Failures from upstream are forwarded
 * unchanged.
 */
package app.i18n;

import app.render4.Callback;
import app.store2.PropertyCodec;
import app.store2.ObjectList;
import app.store2.PropertiesFile;
import app.store2.PropertiesFile.Comment;
import app.store2.PropertiesFile.KeyValue;
import app.store2.PropertiesFile.PropertyItem;
import app.store2.PropertyMap;
import app.store2.Settings2;
import app.translation.AdministrationPage.UploadAction.UploadFileCallback.UploadCallback;
import app.tree2.LineReader;
import app.util.CommonUtils;
import markup.TextUtils2;

public final class PropertiesReader extends Callback {
	public final Callback listener;
	
	public @Override void onSuccess(Object result2) {
		String contents = (String) result2;
		
		Settings2 raw = new Settings2(contents.length() / 20);
		PropertiesFile store = new PropertiesFile(raw, contents.length() / 20);
		
		LineReader in = new LineReader(contents);
		StringBuilder buf = new StringBuilder(512);
		
		ObjectList entries = store.entries;
		while (true) {
			String line = PropertyCodec.readLine(in, buf, false);
			if (line == null) break;
			// A blank line is stored as a comment with null text. The passes below treat it as a
			// boundary that ends a key's comment run.
			if (line.trim().length() == 0) {
				entries.add(PropertyItem.comment(null));
				continue;
			}
			if (line.charAt(0) == '#' || line.charAt(0) == '!') {
				// "# text" and "#text" both become "text", and "!" works like "#".
				if (line.length() >= 2 && line.charAt(1) == ' ') {
					entries.add(PropertyItem.comment(line.substring(2)));
					continue;
				}
				entries.add(PropertyItem.comment(line.substring(1)));
				continue;
			}
			// Only the first '=' splits a line, and ':' is not a separator. The key is trimmed,
			// but the value keeps its spacing, except that "a = b" drops the single space after
			// '=' to give "b". "a= b" keeps " b".
			int separator = line.indexOf("=");
			PropertyMap properties = raw.store;
			if (separator >= 0) {
				String key = line.substring(0, separator).trim();
				String value = line.substring(separator + 1);
				if (separator >= 1 && line.charAt(separator - 1) == ' ' && value.length() >= 1 && value.charAt(0) == ' ') {
					value = value.substring(1);
				}
				properties.put(key, value);
				entries.add(PropertyItem.keyValue(key));
				continue;
			}
			// A line without '=' becomes a key with a null value.
			String key = line.trim();
			properties.put(key, null);
			entries.add(PropertyItem.keyValue(key));
			continue;
		}
		
		for (int i = 0; i < store.store.size(); i++) {
			String key = store.store.get(i);
			// Find the comments for the specific key.
			String comments = null;
			for (int j = 0; j < entries.size; ++j) {
				PropertyItem item = (PropertyItem) entries.get(j);
				if (!(item instanceof KeyValue)) continue;
				if (!key.equals(((KeyValue) item).key)) continue;
				// Walks upward from the key, prepending each comment so the original order is
				// kept. It stops at a blank line or any non-comment item.
				for (int k = j - 1; k >= 0; --k) {
					PropertyItem comment = (PropertyItem) entries.get(k);
					if (!(comment instanceof Comment)) break;
					if (((Comment) comment).text == null) break;
					comments = "" + ((Comment) comment).text + (comments == null ? "" : "\n" + comments);
				}
				break;
			}
			if (comments == null) continue;
			String keyDescription = "";
			for (String line : TextUtils2.splitLines(comments)) {
				int nameStart;
				// Lines without an uppercase letter are dropped. The rest contribute the text from
				// their first uppercase letter up to the first '.' or the end of the line. "x
				// Button label. Shown on top" gives "Button label", and several lines are joined
				// with ", ".
				if ((nameStart = TextUtils2.indexOfAny(line, "ABCDEFGHIJKLMNOPQRSTUVWXYZ", 0)) < 0) continue;
				if (keyDescription.length() >= 1) keyDescription += ", ";
				keyDescription = CommonUtils.newBuilderWith(keyDescription).append(line.substring(nameStart, TextUtils2.indexOfCharOrEnd(line, '.', nameStart))).toString();
			}
			// With no usable description, the key's comments are left untouched.
			if (keyDescription.length() < 1) continue;
			// Remove all comments preceding the entry.
			for (int j = 0; j < entries.size; ++j) {
				PropertyItem item = (PropertyItem) entries.get(j);
				if (!(item instanceof KeyValue)) continue;
				if (!key.equals(((KeyValue) item).key)) continue;
				// Indexes are removed from the highest downward, so the lower ones still to be
				// removed do not shift.
				for (int k = j - 1; k >= 0; --k) {
					if (!(entries.get(k) instanceof Comment)) break;
					if (((Comment) entries.get(k)).text == null) break;
					entries.removeIndex(k);
				}
				break;
			}
			// Add an entry for the key if it doesn't exist.
			if (!store.containsKey(key)) entries.add(PropertyItem.keyValue(key));
			// Add the comments.
			for (int j = 0; j < entries.size; j++) {
				PropertyItem item = (PropertyItem) entries.get(j);
				if (!(item instanceof KeyValue)) continue;
				if (!key.equals(((KeyValue) item).key)) continue;
				// The description never contains a line break, so exactly one comment is inserted
				// right before the key. j++ keeps the insertion point ahead of the key.
				for (String line : TextUtils2.splitLines(keyDescription)) entries.insert(j++, PropertyItem.comment(line));
				break;
			}
		}
		
		String result = store.serialize(true, true);
		listener.onSuccess(result);
	}
	
	public @Override void onFailure(Exception error) {
		listener.onFailure(error);
	}

	public PropertiesReader(UploadCallback listener) {
		this.listener = listener;
	}

}
