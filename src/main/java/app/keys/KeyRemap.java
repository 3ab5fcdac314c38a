/*
 * Holds a table that maps one key code to another, and a process-wide hook that applies the active
 * table. Remapper.remap looks each code up in the table stored in its static field and returns the
 * code itself when no table is set or the code has no entry.
 */
package app.keys;

import androidx.activity.result.ScreenHelpers;
import app.store2.KeyedCache;
import app.util.CommonUtils;

public final class KeyRemap {
	/**
	 * Keys are the incoming codes and values the codes they are replaced with.
	 */
	public final KeyedCache<KeyCode, KeyCode> pairs;

	public KeyRemap(int capacity) {
		pairs = new KeyedCache<>(capacity);
	}

	public static final class Remapper {
		public static KeyRemap current;

		public static KeyCode remap(KeyCode code) {
			KeyCode lookup;
			return (current == null || (lookup = current.pairs.get(code)) == null) ? code : lookup;
		}
	}

	public final String describe() {
		String description = "";
		// Walks entries by position, so the output follows the cache's own order, for example
		// "A<-B,C<-D" for two entries.
		for (int i = 0; i < pairs.list.size; i++) {
			KeyCode source = pairs.keyAt(i);
			KeyCode mapped = pairs.get(source);
			if (i > 0) {
				description = ScreenHelpers.withSuffix(description, ",");
			}
			description = CommonUtils.newBuilderWith(description).append(source.code).append("<-").append(mapped.code).toString();
		}
		return description;
	}

	@Override
	public final String toString() {
		return describe();
	}
}
