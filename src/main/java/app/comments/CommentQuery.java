/*
 * Serves as ThreadController's query type and defines its wire format. SERIALIZER first writes the
 * shared ClientState fields inside one block: an optional session id, session info, key level and
 * device id. It then writes the sort mode, the edited flag, an optional filter record id, nullable
 * since and until bounds, and the start and end Sessions. readObject consumes exactly the same
 * sequence, so adding, removing or reordering a field means changing both methods together.
 */
package app.comments;

import account.UserId;
import achievements.AchievementRecord;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Level;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.rpc.client.ClientState;
import app.time.Session;

public final class CommentQuery extends ClientState {
  public static final Serializer SERIALIZER =
      new Serializer<CommentQuery>() {
        @Override public CommentQuery readObject(LookaheadReader reader, int $version) {
          CommentQuery commentQuery = new CommentQuery();
          // Common client state, read as a versioned block
          reader.beginBlock(1);
          // A true flag means a nested block holding the session's TimeUuid follows; false means
          // nothing follows and the session stays null.
          boolean hasSession = reader.readBoolean();
          // Starts as null so it stays null when the filter's presence flag is false.
          AchievementRecord.RecordId filter = null;
          UserId session;
          if (hasSession) {
            reader.beginBlock(1);
            session = new UserId((TimeUuid) TimeUuid.serializer.read(reader));
            reader.endBlock();
          } else {
            session = null;
          }
          commentQuery.session = session;
          commentQuery.sessionInfo = (UserId.UserType) UserId.UserType.SERIALIZER.read(reader);
          commentQuery.keyInfo = (Level) Level.serializer.read(reader);
          commentQuery.deviceId = reader.readString();
          reader.endBlock();
          // The sort mode comes right after the common block closes, as one ordinal byte.
          commentQuery.sortMode = (SortMode) SortMode.SERIALIZER.read(reader);
          commentQuery.edited = reader.readBoolean();
          // Same presence-flag pattern as the session: true, then a nested block with the record
          // id's TimeUuid.
          if (reader.readBoolean()) {
            reader.beginBlock(1);
            filter = new AchievementRecord.RecordId((TimeUuid) TimeUuid.serializer.read(reader));
            reader.endBlock();
          }
          commentQuery.filter = filter;
          // Nullable longs let an unset bound survive the round trip as null rather than as a
          // number.
          commentQuery.since = reader.readNullableLong();
          commentQuery.until = reader.readNullableLong();
          commentQuery.startTime = (Session) Session.SERIALIZER.read(reader);
          commentQuery.endTime = (Session) Session.SERIALIZER.read(reader);
          return commentQuery;
        }

        @Override public void writeObject(ControlWriter writer, CommentQuery value) throws IoException {
          CommentQuery commentQuery = value;
          if (commentQuery != null) {
            writer.beginBlock(1);
            Wrapper session = commentQuery.session;
            if (session != null) {
              writer.writeBoolean(true);
              writer.beginBlock(1);
              // Only the wrapped TimeUuid goes on the wire; readObject rebuilds the UserId around
              // it.
              TimeUuid.serializer.write(writer, (TimeUuid) session.getValue());
              writer.writeEnd();
            } else {
              writer.writeBoolean(false);
            }
            UserId.UserType sessionInfo = ((UserId.UserType) commentQuery.sessionInfo);
            UserId.UserType.SERIALIZER.write(writer, sessionInfo);
            Level keyInfo = ((Level) commentQuery.keyInfo);
            Level.serializer.write(writer, keyInfo);
            String deviceId = ((String) commentQuery.deviceId);
            writer.writeString(deviceId);
            writer.writeEnd();
          }
          SortMode sortMode = ((SortMode) commentQuery.sortMode);
          SortMode.SERIALIZER.write(writer, sortMode);
          boolean edited = ((boolean) commentQuery.edited);
          writer.writeBoolean(edited);
          Wrapper filter = commentQuery.filter;
          if (filter != null) {
            writer.writeBoolean(true);
            writer.beginBlock(1);
            TimeUuid.serializer.write(writer, (TimeUuid) filter.getValue());
            writer.writeEnd();
          } else {
            writer.writeBoolean(false);
          }
          Long since = ((Long) commentQuery.since);
          writer.writeNullableLong(since);
          Long until = ((Long) commentQuery.until);
          writer.writeNullableLong(until);
          Session startTime = ((Session) commentQuery.startTime);
          Session.SERIALIZER.write(writer, startTime);
          Session endTime = ((Session) commentQuery.endTime);
          Session.SERIALIZER.write(writer, endTime);
        }

        // Reports format version 1; readObject is handed a $version but reads the same layout
        // whatever it is.
        @Override public int version() {
          return 1;
        }
      };

  public SortMode sortMode;

  public boolean edited;

  public AchievementRecord.RecordId filter;

  /**
   * Boxed so an absent bound can be null; written with writeNullableLong.
   */
  public Long since;

  public Long until;

  public Session startTime;

  public Session endTime;

  /**
   * The ordinal is the wire encoding, TIME as 0 and SIZE as 1, so reordering or inserting
   * constants changes how existing bytes decode.
   */
  public enum SortMode {
    TIME, SIZE;

    public static final SortModeSerializer SERIALIZER = new SortModeSerializer();

    /**
     * Cached once because values() returns a new array on every call; the serializer indexes it by
     * the decoded byte.
     */
    public static final SortMode[] VALUES = values();
  }
}
