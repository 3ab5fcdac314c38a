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
        @Override public Post read(LookaheadReader reader, int $version) {
          Post post = new Post();
          // Common client state, read as a versioned block
          reader.beginBlock(1);
          UserId session;
          if (reader.readBoolean()) {
            reader.beginBlock(1);
            session = new UserId((TimeUuid) TimeUuid.serializer.deserialize(reader));
            reader.endBlock();
          } else {
            session = null;
          }
          post.session = session;
          post.sessionInfo = (UserId.UserType) UserId.UserType.SERIALIZER.deserialize(reader);
          post.keyInfo = (Level) Level.serializer.deserialize(reader);
          post.deviceId = reader.readString();
          reader.endBlock();
          post.sortOrder = (SortOrder) SortOrder.SERIALIZER.deserialize(reader);
          post.pinned = reader.readBoolean();
          post.owner = (TimeUuid) TimeUuid.serializer.deserialize(reader);
          post.parent = (TimeUuid) TimeUuid.serializer.deserialize(reader);
          post.startRange = (Session) Session.SERIALIZER.deserialize(reader);
          post.endRange = (Session) Session.SERIALIZER.deserialize(reader);
          return post;
        }

        @Override public void write(ControlWriter writer, Post value) throws IoException {
          Post post = value;
          if (post != null) {
            writer.writeSignedInt(1);
            Wrapper session = post.session;
            if (session != null) {
              writer.writeBoolean(true);
              writer.writeSignedInt(1);
              TimeUuid.serializer.serialize(writer, (TimeUuid) session.value);
              writer.writeEnd();
            } else {
              writer.writeBoolean(false);
            }
            UserId.UserType sessionInfo = ((UserId.UserType) post.sessionInfo);
            UserId.UserType.SERIALIZER.serialize(writer, sessionInfo);
            Level keyInfo = ((Level) post.keyInfo);
            Level.serializer.serialize(writer, keyInfo);
            String deviceId = ((String) post.deviceId);
            writer.writeString(deviceId);
            writer.writeEnd();
          }
          SortOrder sortOrder = ((SortOrder) post.sortOrder);
          SortOrder.SERIALIZER.serialize(writer, sortOrder);
          boolean pinned = ((boolean) post.pinned);
          writer.writeBoolean(pinned);
          TimeUuid owner = ((TimeUuid) post.owner);
          TimeUuid.serializer.serialize(writer, owner);
          TimeUuid parent = ((TimeUuid) post.parent);
          TimeUuid.serializer.serialize(writer, parent);
          Session startRange = ((Session) post.startRange);
          Session.SERIALIZER.serialize(writer, startRange);
          Session endRange = ((Session) post.endRange);
          Session.SERIALIZER.serialize(writer, endRange);
        }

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

  public enum SortOrder {
    POST, TIME, VOTE;

    public static final SortOrderSerializer SERIALIZER = new SortOrderSerializer();

    public static final SortOrder[] VALUES = values();
  }
}
