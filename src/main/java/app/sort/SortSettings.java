/*
 * Query settings for ItemsRequest, made of the ClientState fields plus a sort order, a reverse
 * flag, two nullable timestamps and two session ranges, with a version-1 serializer. The inherited
 * fields sit together in one outer block. Inside it, the session UserId is optional behind a
 * boolean and its own inner block, followed by the user type, level and device ID. The class's own
 * fields then follow without framing, in one fixed order shared by reader and writer.
 */
package app.sort;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Level;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.rpc.client.ClientState;
import app.time.Session;

public final class SortSettings extends ClientState {
  public static final Serializer SERIALIZER = new Serializer() {
    @Override
    public Object readObject(LookaheadReader reader, int tag) {
      SortSettings obj = new SortSettings();
      // fields inherited from ClientState
      {
        // The outer block wraps all four inherited fields, so they are read as one framed unit.
        reader.beginBlock(1);
        UserId session;
        if (reader.readBoolean()) {
          reader.beginBlock(1);
          session = new UserId((TimeUuid) TimeUuid.serializer.read(reader));
          reader.endBlock();
        } else {
          session = null;
        }
        obj.session = session;
        obj.sessionInfo = (UserId.UserType) UserId.UserType.SERIALIZER.read(reader);
        obj.keyInfo = (Level) Level.serializer.read(reader);
        obj.deviceId = reader.readString();
        reader.endBlock();
      }
      // The class's own fields follow the block in this order: sortOrder, reversed, modifiedTime,
      // createdTime, firstRange, secondRange. writeObject uses the same order.
      obj.sortOrder = (SortOrder) SortOrder.SERIALIZER.read(reader);
      obj.reversed = reader.readBoolean();
      // Both timestamps are nullable Longs and use readNullableLong, so a null value survives the
      // round trip.
      obj.modifiedTime = reader.readNullableLong();
      obj.createdTime = reader.readNullableLong();
      obj.firstRange = Session.SERIALIZER.read(reader);
      obj.secondRange = Session.SERIALIZER.read(reader);
      return obj;
    }

    @Override
    public void writeObject(ControlWriter writer, Object value) throws IoException {
      var obj = (SortSettings) value;
      // fields inherited from ClientState
      if (obj != null) {
        writer.beginBlock(1);
        if (obj.session != null) {
          writer.writeBoolean(true);
          writer.beginBlock(1);
          TimeUuid.serializer.write(writer, obj.session.item);
          writer.writeEnd();
        } else writer.writeBoolean(false);
        UserId.UserType.SERIALIZER.write(writer, obj.sessionInfo);
        Level.serializer.write(writer, obj.keyInfo);
        writer.writeString(obj.deviceId);
        writer.writeEnd();
      }
      SortOrder.SERIALIZER.write(writer, obj.sortOrder);
      writer.writeBoolean(obj.reversed);
      writer.writeNullableLong(obj.modifiedTime);
      writer.writeNullableLong(obj.createdTime);
      Session.SERIALIZER.write(writer, obj.firstRange);
      Session.SERIALIZER.write(writer, obj.secondRange);
    }

    @Override
    public int version() {
      return 1;
    }
  };
  public Long createdTime;
  public Session secondRange;
  public Session firstRange;
  public Long modifiedTime;
  public SortOrder sortOrder;
  public boolean reversed;

  /**
   * Ordinals 0, 1 and 2 are the bytes written for TIME, NAME and SIZE.
   */
  public enum SortOrder {TIME, NAME, SIZE;

    public static final SortOrderSerializer SERIALIZER = new SortOrderSerializer();
    /**
     * ALL holds values() once, so decoding indexes a shared array instead of calling values() on
     * every read.
     */
    public static final SortOrder[] ALL = values();
  }
}
