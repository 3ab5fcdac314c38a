/*
 * Holds a list of bookmarks, each pairing an optional award key with a long stamp, and keeps the
 * list codec in a static field. Bookmark's static initializer builds a serializer that writes the
 * label as a boolean presence flag plus a block with the key's item string, then the stamp, and
 * reads that layout back.
 */
package app.store3;

import achievements.Award;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;
import app.store2.ObjectList;

public final class Snapshot {
    public static final class Bookmark {
        public final Award.AwardKey label;
        public final long stamp;

        public Bookmark(Award.AwardKey label, long stamp) {
            this.label = label;
            this.stamp = stamp;
        }

        static {
            // The serializer is created during class initialization but not kept.
            new Serializer() {
                @Override public int version() { return 1; }

                @Override public void writeObject(ControlWriter out, Object value) {
                    Bookmark b = (Bookmark) value;
                    // A null label writes only false, so readers must check the flag before
                    // expecting a block.
                    if (b.label != null) {
                        out.writeBoolean(true);
                        out.beginBlock(1);
                        out.writeString(b.label.item);
                        out.writeEnd();
                    } else {
                        out.writeBoolean(false);
                    }
                    out.writeLong(b.stamp);
                }

                @Override public Object readObject(LookaheadReader in, int schema) {
                    Award.AwardKey label = null;
                    if (in.readBoolean()) {
                        in.beginBlock(1);
                        // The key is rebuilt from the single string stored in the block.
                        label = new Award.AwardKey(in.readString());
                        in.endBlock();
                    }
                    // The stamp follows the optional label block, so it is read only after the
                    // flag and block are handled.
                    return new Bookmark(label, in.readLong());
                }
            };
        }
    }

    /**
     * Filled by SnapshotCodec, which creates the list on read.
     */
    public ObjectList<Bookmark> bookmarks;

    public static final SnapshotCodec codec = new SnapshotCodec();
}
