/*
 * Serializes a Group as its owner id, a count, and that many score trackers. On read, each tracker
 * is stored in the new cache under its own key, so cache keys match tracker keys.
 */
package app.cluster;

import account.UserId;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.store2.KeyedCache;

public final class GroupSerializer extends Serializer {
    @Override
    public final Object readObject(LookaheadReader reader, int version) {
        UserId owner;

        // The owner is read as a presence flag and then a version-1 block holding a TimeUuid; a
        // false flag gives a null owner. The write side uses UserId.SERIALIZER, so both sides
        // depend on this layout.
        if (reader.readBoolean()) {
            reader.beginBlock(1);

            TimeUuid id = (TimeUuid) TimeUuid.serializer.read(reader);
            owner = new UserId(id);

            reader.endBlock();
        } else
            owner = null;

        Group group = new Group(owner);

        int size = reader.readInt();

        // Sized to the stored count; a count of zero yields an empty cache and no tracker reads.
        group.members = new KeyedCache<>(size);

        for (int i = 0; i < size; i++) {
            ScoreTracker member = (ScoreTracker) ScoreTracker.serializer.read(reader);
            group.members.put(member.key, member);
        }

        return group;
    }

    @Override
    public final void writeObject(ControlWriter writer, Object value) throws IoException {
        Group group = (Group) value;
        UserId.SERIALIZER.write(writer, group.owner);

        // The count comes from the list size, so members must be set before writing.
        writer.writeInt(group.members.list.size);

        for (int i = 0; i < group.members.list.size; i++) {
            ScoreTracker member = group.members.valueAt(i);
            ScoreTracker.serializer.write(writer, member);
        }
    }

    @Override
    public final int version() {
        return 1;
    }
}
