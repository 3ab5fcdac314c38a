/*
 * Writes a Catalog as an int folder count followed by each Folder through Folder.codec, and reads
 * the same layout back in the same order.
 */
package app.store3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.store2.ObjectList;

public final class CatalogCodec extends Serializer {

    @Override public int version() { return 1; }

    @Override public void writeObject(ControlWriter out, Object value) throws IoException {
        Catalog c = (Catalog) value;
        // groups must be set before writing, since its size is read directly; a size of zero
        // writes only the count.
        out.writeInt(c.groups.size);
        for (int i = 0; i < c.groups.size; ++i) {
            Catalog.Folder.codec.write(out, c.groups.get(i));
        }
    }

    @Override public Object readObject(LookaheadReader in, int schema) {
        Catalog c = new Catalog();
        int size = in.readInt();
        // A new Catalog has no groups list, so reading creates one; a count of 0 leaves it empty
        // but non-null.
        c.groups = new ObjectList<>(2, 0);
        for (int i = 0; i < size; ++i) {
            c.groups.add((Catalog.Folder) Catalog.Folder.codec.read(in));
        }
        return c;
    }
}
