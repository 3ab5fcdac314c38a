/*
 * Sends each note operation as one secure request: a distinct leading byte, the arguments in a
 * fixed order, and a response listener that decodes the reply into the caller's callback. Optional
 * refs are written as a presence boolean, followed when present by a block holding the TimeUuid of
 * the ref's item; user ids go through UserId.SERIALIZER. Each step, including casting the callback
 * to the type its listener needs, runs inside a try. A build, cast or send error therefore reaches
 * the callback's onFailure instead of being thrown.
 */
package app.notes.rpc;

import account.UserId;
import app.ids.TimeUuid;
import app.movie.PictImage;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.security.Salt;
import app.session3.UserManager;
import app.social.InviteType;
import app.social.TopicRef;
import app.social.UserRef;
import app.talk.DoneCallback;
import app.talk.ShowCallback;
import app.talk.StartTalkCallback;
import app.talk.TopicCallback;
import app.talk.TopicFetchCallback;
import app.talk.TopicLookupCallback;
import app.talk.TopicUnsubscribeCallback;
import app.tree.CompositeBranch;
import ping.PingClient;
import q2.Request;

public final class NoteRpcClient extends PingClient implements NoteRpcApi {
  @Override
  public final void deleteNote(VoidCallback callback, UserRef node) {
    try {
      // A callback that is not a TopicUnsubscribeCallback fails the cast below inside the try and
      // is reported through onFailure.
      Request.Builder writer = newSecureRequest();
      writer.writeByte((byte) 24);
      if (node != null) {
        writer.writeBoolean(true);
        writer.beginBlock(1);
        TimeUuid.serializer.write(writer, node.item);
        writer.writeEnd();
      } else {
        writer.writeBoolean(false);
      }
      writer.send(new DeleteNoteCallback((TopicUnsubscribeCallback) callback));
    } catch (Exception e) {
      callback.onFailure(e);
    }
  }

  @Override
  public final void sendNoteEdit(Callback callback, TopicRef note,
      UserId responce,
      UserId action,
      InviteType urlPath,
      String actionBk) {
    try {
      Request.Builder writer = newSecureRequest();
      // Fields follow in this order: the optional note, two user ids, marker byte 3 and the
      // invite, marker byte 1 and the message string, then two null images.
      writer.writeByte((byte) 29);
      if (note != null) {
        writer.writeBoolean(true);
        writer.beginBlock(1);
        TimeUuid.serializer.write(writer, note.item);
        writer.writeEnd();
      } else {
        writer.writeBoolean(false);
      }
      UserId.SERIALIZER.write(writer, responce);
      UserId.SERIALIZER.write(writer, action);
      writer.writeByte((byte) 3);
      InviteType.CODEC.write(writer, urlPath);
      writer.writeByte((byte) 1);
      writer.writeString(actionBk);
      PictImage.SERIALIZER.write(writer, null);
      PictImage.SERIALIZER.write(writer, null);
      // The reply carries a UserRef, which RpcErrorForwarder decodes.
      writer.send(new RpcErrorForwarder((TopicFetchCallback) callback));
    } catch (Exception e) {
      callback.onFailure(e);
    }
  }

  @Override
  public final void saveNote(
      VoidCallback listener, TopicRef note,
      UserId target,
      UserId actor, UserRef owner,
      long date
  ) {
    try {
      Request.Builder writer = newSecureRequest();
      // Order: the optional note, the target and actor ids, the optional owner ref, then the date
      // as a long.
      writer.writeByte((byte) 32);
      if (note != null) {
        writer.writeBoolean(true);
        writer.beginBlock(1);
        TimeUuid.serializer.write(writer, note.item);
        writer.writeEnd();
      } else {
        writer.writeBoolean(false);
      }
      UserId.SERIALIZER.write(writer, target);
      UserId.SERIALIZER.write(writer, actor);
      if (owner != null) {
        writer.writeBoolean(true);
        writer.beginBlock(1);
        TimeUuid.serializer.write(writer, owner.item);
        writer.writeEnd();
      } else {
        writer.writeBoolean(false);
      }
      writer.writeLong(date);
      // SaveNoteCallback reports only success or a decoded failure.
      writer.send(new SaveNoteCallback((DoneCallback) listener));
    } catch (Exception e) {
      listener.onFailure(e);
    }
  }

  @Override
  public final void hasNote(Callback<Boolean> userId, TopicRef note,
      UserId handle) {
    try {
      Request.Builder writer = newSecureRequest();
      // Two optional refs follow: the note, then the handle's item.
      writer.writeByte((byte) 4);
      if (note != null) {
        writer.writeBoolean(true);
        writer.beginBlock(1);
        TimeUuid.serializer.write(writer, note.item);
        writer.writeEnd();
      } else {
        writer.writeBoolean(false);
      }
      if (handle != null) {
        writer.writeBoolean(true);
        writer.beginBlock(1);
        TimeUuid.serializer.write(writer, handle.item);
        writer.writeEnd();
      } else {
        writer.writeBoolean(false);
      }
      // The reply's boolean answer reaches the caller through HasNoteCallback.
      writer.send(new HasNoteCallback((TopicLookupCallback) userId));
    } catch (Exception e) {
      userId.onFailure(e);
    }
  }

  @Override
  public final void setNoteFlag(VoidCallback callback, TopicRef instrument,
      UserId action, boolean path) {
    try {
      Request.Builder writer = newSecureRequest();
      // After the two optional refs, the flag is written as a trailing boolean.
      writer.writeByte((byte) 31);
      if (instrument != null) {
        writer.writeBoolean(true);
        writer.beginBlock(1);
        TimeUuid.serializer.write(writer, instrument.item);
        writer.writeEnd();
      } else {
        writer.writeBoolean(false);
      }
      if (action != null) {
        writer.writeBoolean(true);
        writer.beginBlock(1);
        TimeUuid.serializer.write(writer, action.item);
        writer.writeEnd();
      } else {
        writer.writeBoolean(false);
      }
      writer.writeBoolean(path);
      writer.send(new SetNoteFlagCallback((ShowCallback) callback));
    } catch (Exception e) {
      callback.onFailure(e);
    }
  }

  @Override
  public final void searchNotes(Callback<UserRef> targetId, TopicRef note,
      UserId sender, UserId noteId, String channelId,
      PictImage messageId,
      PictImage secondImage) {
    try {
      Request.Builder writer = newSecureRequest();
      // Order: the optional note, the sender and noteId user ids, the channelId string, then both
      // images through PictImage.SERIALIZER.
      writer.writeByte((byte) 20);
      if (note != null) {
        writer.writeBoolean(true);
        writer.beginBlock(1);
        TimeUuid.serializer.write(writer, note.item);
        writer.writeEnd();
      } else {
        writer.writeBoolean(false);
      }
      UserId.SERIALIZER.write(writer, sender);
      UserId.SERIALIZER.write(writer, noteId);
      writer.writeString(channelId);
      PictImage.SERIALIZER.write(writer, messageId);
      PictImage.SERIALIZER.write(writer, secondImage);
      // SearchNotesCallback decodes a UserRef on success.
      writer.send(new SearchNotesCallback((TopicCallback) targetId));
    } catch (Exception e) {
      targetId.onFailure(e);
    }
  }

  @Override
  public final void listNotes(
      Callback<TopicRef> callback,
      UserId source, UserId node
  ) {
    try {
      Request.Builder writer = newSecureRequest();
      // Only the two user ids follow, with no optional blocks. ListNotesCallback decodes a
      // TopicRef from the reply.
      writer.writeByte((byte) 10);
      UserId.SERIALIZER.write(writer, source);
      UserId.SERIALIZER.write(writer, node);
      writer.send(new ListNotesCallback((StartTalkCallback) callback));
    } catch (Exception e) {
      callback.onFailure(e);
    }
  }

  public NoteRpcClient(
      CompositeBranch network,
      Salt authManager,
      UserManager userState
  ) {
    super(network, authManager, userState);
  }
}
