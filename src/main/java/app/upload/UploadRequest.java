/*
 * Builds a secure request whose body is the byte 12, the level, an optional session ID framed by a
 * presence boolean and block, and a block with the header's two int values. It then sends the
 * request with an UploadResponseHandler wrapping the caller's callback.
 */
package app.upload;

import account.UserId;
import app.ids.Level;
import app.ids.TimeUuid;
import q2.Request;
import app.render4.VoidCallback;
import app.security.Salt;
import app.session3.UserManager;
import app.session4.RatingPair;
import app.tree.CompositeBranch;
import ping.PingClient;

public final class UploadRequest extends PingClient implements
    UploadCallback {
  public UploadRequest(CompositeBranch branch, Salt connector,
      UserManager userManager) {
    super(branch, connector, userManager);
  }

  @Override public final void upload(VoidCallback callback, Level kind,
      UserId session, RatingPair header) {
    try {
      Request.Builder writer = newSecureRequest();
      // The byte 12 is written first, ahead of every argument.
      writer.writeByte2((byte) 12);
      Level.serializer.write(writer, kind);
      if (session != null) {
        writer.writeBoolean(true);
        writer.beginBlock(1);
        TimeUuid.serializer.write(writer, session.item);
        writer.writeEnd();
      } else writer.writeBoolean(false);
      // The header is always marked present, so a null header makes header.first throw, and the
      // catch reports that to the callback.
      writer.writeBoolean(true);
      writer.beginBlock(1);
      writer.writeInt(header.first.value);
      writer.writeInt(header.second.value);
      writer.writeEnd();
      writer.send(new UploadResponseHandler(callback));
    } catch (Exception e) {
      callback.onFailure(e);
    }
  }
}
