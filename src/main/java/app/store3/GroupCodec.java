/*
 * Writes a Group as an int section count, then each Section through Section.codec, then the header
 * section, and reads them back in the same order.
 */
package app.store3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.store2.ObjectList;

public final class GroupCodec extends Serializer {

    @Override public int version() { return 1; }

    @Override public void writeObject(ControlWriter out, Object value) throws IoException {
        Group g = (Group) value;
        out.writeInt(g.sections.size);
        for (int i = 0; i < g.sections.size; ++i) {
            Group.Section.codec.write(out, g.sections.get(i));
        }
        // The header comes after the list, so readObject reads it only after consuming every
        // counted section.
        Group.Section.codec.write(out, g.header);
    }

    @Override public Object readObject(LookaheadReader in, int schema) {
        Group g = new Group();
        int size = in.readInt();
        // A new Group has no sections list, so one is created here; with a count of 0 it stays
        // empty but non-null.
        g.sections = new ObjectList<>(2, 0);
        for (int i = 0; i < size; ++i) {
            g.sections.add((Group.Section) Group.Section.codec.read(in));
        }
        g.header = (Group.Section) Group.Section.codec.read(in);
        return g;
    }
}
