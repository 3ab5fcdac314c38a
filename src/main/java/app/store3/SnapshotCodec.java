/*
 * Writes a Snapshot as an int bookmark count and, for each bookmark, a presence flag followed by a
 * block holding its optional label and its stamp. The label sits one level deeper, with its own
 * flag and block around the item string. readObject walks the same two levels, so both sides must
 * keep the nesting in step.
 */
package app.store3;

import achievements.Award;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;
import app.store2.ObjectList;

public final class SnapshotCodec extends Serializer {

    @Override public int version() { return 1; }

    @Override public Object readObject(LookaheadReader in, int schema) {
        Snapshot s = new Snapshot();
        int size = in.readInt();
        s.bookmarks = new ObjectList<>(2, 0);
        for (int i = 0; i < size; ++i) {
            // A false outer flag adds null, keeping the list length equal to the count; a count of
            // 2 with flags false then true gives [null, bookmark].
            Snapshot.Bookmark bookmark = null;
            if (in.readBoolean()) {
                in.beginBlock(1);
                Award.AwardKey label = null;
                // This inner flag is separate from the outer one, so a present bookmark may still
                // have a null label.
                if (in.readBoolean()) {
                    in.beginBlock(1);
                    label = new Award.AwardKey(in.readString());
                    in.endBlock();
                }
                long stamp = in.readLong();
                bookmark = new Snapshot.Bookmark(label, stamp);
                in.endBlock();
            }
            s.bookmarks.add(bookmark);
        }
        return s;
    }

    @Override public void writeObject(ControlWriter out, Object value) {
        Snapshot s = (Snapshot) value;
        out.writeInt(s.bookmarks.size);
        for (int i = 0; i < s.bookmarks.size; ++i) {
            Snapshot.Bookmark b = s.bookmarks.get(i);
            // A null entry is written as a lone false, which readObject turns back into null.
            if (b != null) {
                out.writeBoolean(true);
                out.beginBlock(1);
                if (b.label != null) {
                    out.writeBoolean(true);
                    out.beginBlock(1);
                    out.writeString(b.label.item);
                    out.writeEnd();
                } else {
                    out.writeBoolean(false);
                }
                out.writeLong(b.stamp);
                // The outer block closes only after the stamp, so the stamp sits inside it where
                // the reader expects it.
                out.writeEnd();
            } else {
                out.writeBoolean(false);
            }
        }
    }
}
