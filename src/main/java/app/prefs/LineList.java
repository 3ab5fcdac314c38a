/*
 * Holds an ordered list of strings. It is serialized as a count followed by each string, and
 * toString combines the lines with newlines.
 */
package app.prefs;

import app.city.ConstantNames;

import app.loader.Serializer;

import app.store2.ObjectList;

import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;

import app.util.CommonUtils;

public final class LineList {

	public static final Serializer serializer;

	static {
		serializer = new Serializer() {
			@Override
			public int version() { return 1; }
			@Override
			public void writeObject(ControlWriter controlWriter, Object obj) {
				LineList value = (LineList) obj;
				controlWriter.writeInt(value.lines.size);
				for (int i = 0; i < value.lines.size; i++) {
					controlWriter.writeString(value.lines.get(i));
				}
			}
			@Override
			public Object readObject(LookaheadReader lookaheadReader, int version) {
				LineList obj = new LineList();
				// The count sizes the list and bounds the loop. Writer and reader must agree on
				// the count-then-strings layout.
				int n = lookaheadReader.readInt();
				obj.lines = new ObjectList<>(n, 0);
				for (int i = 0; i < n; i++) {
					String v = lookaheadReader.readString();
					obj.lines.add(v);
				}
				return obj;
			}
		};
	}

	public ObjectList<String> lines;

	@Override
	public String toString() {
		// Each pass hands ConstantNames.appendBoth a builder seeded with the text so far, the
		// current line and "\n", and keeps the result. An empty list returns the empty string.
		String s = "";
		for (int i = 0; i < lines.size; i++) {
			s = ConstantNames.appendBoth(CommonUtils.newBuilderWith(s), lines.get(i), "\n");
		}
		return s;
	}
}
