/*
 * Record holding two user IDs, a rating header, an optional session, an array of pack URI/version
 * pairs, two time-control ranges and two offsets, together with its version-1 serializer.
 * readObject and writeObject visit the fields in the same fixed order. Nullable parts use a
 * presence boolean followed by a block, except the array, where a length of -1 stands for null.
 */
package app.model;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import clock.TimeControl;
import app.contact3.PackUri;
import app.error.IoException;
import app.ids.Pair;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.session4.Rating;
import app.time.Session;
import app.version.SimpleVersion;
import java.util.ArrayList;
import java.util.List;

public final class Snapshot {
  public static final Serializer SERIALIZER = new Serializer() {
    @Override public int version() {
      return 1;
    }

    @Override public Object readObject(LookaheadReader reader, int tag) {
      Snapshot obj = new Snapshot();
      obj.first = (UserId) UserId.SERIALIZER.read(reader);
      obj.second = (UserId) UserId.SERIALIZER.read(reader);
      obj.header = (Rating) Rating.CODEC.read(reader);
      // sizeInfo exists only when the flag is true, and its block holds the session's millis as a
      // single long.
      if (reader.readBoolean()) {
        reader.beginBlock(1);
        obj.sizeInfo = new Session(reader.readLong());
        reader.endBlock();
      } else obj.sizeInfo = null;
      // A negative length decodes to a null array, while 0 gives an empty array; writing a null
      // entries array emits -1.
      int length0 = reader.readInt();
      if (length0 >= 0) {
        List<Pair<PackUri, SimpleVersion>> list = new ArrayList<>();
        for (int i = 0; i < length0; i++) {
          PackUri uri;
          // Each pair's URI can be null by itself and is framed like sizeInfo, with a TimeUuid
          // inside the block; the version is always read.
          if (reader.readBoolean()) {
            reader.beginBlock(1);
            uri = new PackUri((TimeUuid) TimeUuid.serializer.read(reader));
            reader.endBlock();
          } else uri = null;
          SimpleVersion version = (SimpleVersion) SimpleVersion.SERIALIZER.read(reader);
          list.add(new Pair<>(uri, version));
        }
        // The collected pairs are copied into an array through an unchecked generic array type.
        obj.entries = list.toArray(new Pair[0]);
      } else obj.entries = null;
      // The two ranges and two offsets are read after the array in the same order writeObject
      // writes them.
      obj.fromRange = (TimeControl) TimeControl.SERIALIZER.read(reader);
      obj.toRange = (TimeControl) TimeControl.SERIALIZER.read(reader);
      obj.startOffset = reader.readLong();
      obj.endOffset = reader.readLong();
      return obj;
    }

    @Override public void writeObject(ControlWriter writer, Object value) throws IoException {
      var obj = (Snapshot) value;
      UserId.SERIALIZER.write(writer, obj.first);
      UserId.SERIALIZER.write(writer, obj.second);
      Rating.CODEC.write(writer, obj.header);
      if (obj.sizeInfo != null) {
        writer.writeBoolean(true);
        writer.beginBlock(1);
        writer.writeLong(obj.sizeInfo.millis);
        writer.writeEnd();
      } else writer.writeBoolean(false);
      if (obj.entries != null) {
        // The length comes before the pairs so the reader knows how many times to loop.
        writer.writeInt(obj.entries.length);
        for (int i = 0; i < obj.entries.length; i++) {
          PackUri uri = obj.entries[i].first;
          if (uri != null) {
            writer.writeBoolean(true);
            writer.beginBlock(1);
            TimeUuid.serializer.write(writer, uri.item);
            writer.writeEnd();
          } else writer.writeBoolean(false);
          SimpleVersion.SERIALIZER.write(writer, obj.entries[i].second);
        }
      } else writer.writeInt(-1);
      TimeControl.SERIALIZER.write(writer, obj.fromRange);
      TimeControl.SERIALIZER.write(writer, obj.toRange);
      writer.writeLong(obj.startOffset);
      writer.writeLong(obj.endOffset);
    }
  };
  public long endOffset;
  public long startOffset;
  public Session sizeInfo;
  public TimeControl fromRange, toRange;
  public Pair<PackUri, SimpleVersion>[] entries;
  public UserId first, second;
  public Rating header;
}
