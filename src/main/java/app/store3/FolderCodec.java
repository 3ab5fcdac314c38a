/*
 * Reads and writes one Folder: an optional owner, then an int tick count, then each tick. Reading
 * expects a boolean flag and a block around the owner and around each tick, and builds the owner
 * from a TimeUuid. Writing hands the owner to UserId.SERIALIZER and each tick to Tick.codec, so
 * those serializers must produce the framing this reader parses.
 */
package app.store3;

import account.UserId;
import achievements.AchievementProgress;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.store2.ObjectList;

public final class FolderCodec extends Serializer {
    @Override public int version() { return 1; }

    @Override public Object readObject(LookaheadReader in, int schema) {
        UserId owner = null;
        // A false flag leaves owner null, and the Folder is still built with it.
        if (in.readBoolean()) {
            in.beginBlock(1);
            // The owner is rebuilt from a TimeUuid read inside the block, not through
            // UserId.SERIALIZER.
            owner = new UserId((TimeUuid) TimeUuid.serializer.read(in));
            in.endBlock();
        }
        Catalog.Folder f = new Catalog.Folder(owner);
        // This is the tick count that writeObject writes after the owner.
        int size = in.readInt();
        f.ticks = new ObjectList<>(2, 0);
        for (int i = 0; i < size; ++i) {
            // A false flag adds a null entry, so the list keeps the written size; a count of 3
            // with the middle flag false yields [tick, null, tick].
            Catalog.Tick tick = null;
            if (in.readBoolean()) {
                in.beginBlock(1);
                AchievementProgress.WorthId ref = (AchievementProgress.WorthId) AchievementProgress.WorthId.SERIALIZER.read(in);
                long stamp = in.readLong();
                tick = new Catalog.Tick(ref, stamp);
                in.endBlock();
            }
            f.ticks.add(tick);
        }
        return f;
    }

    @Override public void writeObject(ControlWriter out, Object value) throws IoException {
        Catalog.Folder folder = (Catalog.Folder) value;
        UserId.SERIALIZER.write(out, folder.owner);
        out.writeInt(folder.ticks.size);
        for (int i = 0; i < folder.ticks.size; ++i) {
            Catalog.Tick.codec.write(out, folder.ticks.get(i));
        }
    }
}
