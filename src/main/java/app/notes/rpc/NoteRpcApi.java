/*
 * Declares the note operations a client can issue, each reporting its result or error only through
 * the callback passed first. Nothing is returned directly, so callers must wait for that callback.
 * NoteRpcClient implements every method by sending one request per call. The interface also
 * carries ping service and credential support.
 */
package app.notes.rpc;

import account.UserId;
import app.movie.PictImage;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.security.Credentials;
import app.social.InviteType;
import app.social.TopicRef;
import app.social.UserRef;
import ping.PingService;

public interface NoteRpcApi extends PingService, Credentials {
  void deleteNote(VoidCallback callback, UserRef node);

  void sendNoteEdit(Callback callback, TopicRef note,
      UserId targetId, UserId user, InviteType invite, String message);

  void listNotes(
      Callback<TopicRef> callback,
      UserId target, UserId user
  );

  void saveNote(
      VoidCallback listener, TopicRef node,
      UserId actor,
      UserId owner, UserRef target,
      long timestamp
  );

  void searchNotes(Callback<UserRef> targetId, TopicRef note,
      UserId noteId, UserId channelId,
      String filters, PictImage dateMonth, PictImage dateYear);

  void hasNote(Callback<Boolean> userId, TopicRef note,
      UserId channelId);

  void setNoteFlag(VoidCallback callback, TopicRef instrument,
      UserId response, boolean done);
}
