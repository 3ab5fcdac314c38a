/*
 * Serves as PostListController's query type and defines its wire format. SERIALIZER uses the same
 * common ClientState block as CommentQuery, followed by the sort order byte, the pinned flag,
 * owner and parent TimeUuids, and the start and end Sessions. readObject and writeObject must keep
 * this exact order.
 */
package app.posts;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Level;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.rpc.client.ClientState;
import app.time.Session;

public final class Post extends ClientState {
  public static final Serializer SERIALIZER =
      new Serializer<Post>() {
        @Override public Post readObject(LookaheadReader reader, int $version) {
          Post post = new Post();
          // Common client state, read as a versioned block
          reader.beginBlock(1);
          // A true flag means a nested block with the session's TimeUuid follows, which is wrapped
          // back into a UserId; false leaves the session null.
          UserId session;
          if (reader.readBoolean()) {
            reader.beginBlock(1);
            session = new UserId((TimeUuid) TimeUuid.serializer.read(reader));
            reader.endBlock();
          } else {
            session = null;
          }
          post.session = session;
          post.sessionInfo = (UserId.UserType) UserId.UserType.SERIALIZER.read(reader);
          post.keyInfo = (Level) Level.serializer.read(reader);
          post.deviceId = reader.readString();
          reader.endBlock();
          // First field after the common block: one byte, decoded through SortOrder.VALUES.
          post.sortOrder = SortOrder.SERIALIZER.read(reader);
          post.pinned = reader.readBoolean();
          // owner and parent are plain TimeUuids with no presence flag or nested block, unlike the
          // session and CommentQuery's filter.
          post.owner = (TimeUuid) TimeUuid.serializer.read(reader);
          post.parent = (TimeUuid) TimeUuid.serializer.read(reader);
          post.startRange = Session.SERIALIZER.read(reader);
          post.endRange = Session.SERIALIZER.read(reader);
          return post;
        }

        @Override public void writeObject(ControlWriter writer, Post value) throws IoException {
          Post post = value;
          if (post != null) {
            writer.beginBlock(1);
            Wrapper session = post.session;
            if (session != null) {
              writer.writeBoolean(true);
              writer.beginBlock(1);
              // Writes only the wrapped TimeUuid, mirroring the UserId rebuilt in readObject.
              TimeUuid.serializer.write(writer, (TimeUuid) session.getValue());
              writer.writeEnd();
            } else {
              writer.writeBoolean(false);
            }
            UserId.UserType sessionInfo = post.sessionInfo;
            UserId.UserType.SERIALIZER.write(writer, sessionInfo);
            Level keyInfo = post.keyInfo;
            Level.serializer.write(writer, keyInfo);
            String deviceId = post.deviceId;
            writer.writeString(deviceId);
            writer.writeEnd();
          }
          SortOrder sortOrder = post.sortOrder;
          SortOrder.SERIALIZER.write(writer, sortOrder);
          boolean pinned = ((boolean) post.pinned);
          writer.writeBoolean(pinned);
          TimeUuid owner = post.owner;
          TimeUuid.serializer.write(writer, owner);
          TimeUuid parent = post.parent;
          TimeUuid.serializer.write(writer, parent);
          Session startRange = post.startRange;
          Session.SERIALIZER.write(writer, startRange);
          Session endRange = post.endRange;
          Session.SERIALIZER.write(writer, endRange);
        }

        // Reports format version 1; readObject reads one layout regardless of the $version it
        // receives.
        @Override public int version() {
          return 1;
        }
      };

  public SortOrder sortOrder;

  public boolean pinned;

  public TimeUuid owner;

  public TimeUuid parent;

  public Session startRange;

  public Session endRange;

  /**
   * Ordinals are the wire encoding, POST 0, TIME 1, VOTE 2, so reordering or inserting constants
   * changes how existing bytes decode.
   */
  public enum SortOrder {
    POST, TIME, VOTE;

    public static final SortOrderSerializer SERIALIZER = new SortOrderSerializer();

    /**
     * Cached so decoding indexes one array instead of cloning values() on each read.
     */
    public static final SortOrder[] VALUES = values();
  }
}
