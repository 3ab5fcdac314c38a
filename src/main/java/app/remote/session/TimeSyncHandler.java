package app.remote.session;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import q2.Request;
import app.log2.Log2;
import app.render4.VoidCallback;
import app.runtime.AppRegistry;
import app.security.Credentials;
import app.security.Identity;
import app.security.Role;
import app.time.TimeSource;

/**
 Reads the server's reply: stores the identity, logs the clock offset to the server
 and hands the server time to the time source
 */
public final class TimeSyncHandler implements Request.ResponseListener {
  public final SessionClient client;
  public final long sentAt;
  public final boolean adjustClock;
  public final Role role;
  public final VoidCallback callback;

  /**
   * adjustClock is always true here, so every successful reply passes the server time to
   * TimeSource.
   */
  public TimeSyncHandler(SessionClient client, long sentAt, VoidCallback callback) {
    this.client = client; this.sentAt = sentAt; adjustClock = true; role = null; this.callback = callback;
  }

  /**
   * After a successful reply the role is stored with the identity; the server time reaches
   * TimeSource only when adjustClock is set.
   */
  public TimeSyncHandler(SessionClient client, Role role, long sentAt, boolean adjustClock, VoidCallback callback) {
    this.client = client; this.role = role; this.sentAt = sentAt; this.adjustClock = adjustClock; this.callback = callback;
  }

  @Override public final void onResponse(LookaheadReader in) {
    // The reply must be read in this order: the flag, then either the identity and server time or
    // a serialized exception.
    final boolean success = in.readBoolean();
    final VoidCallback cb = callback;
    if (success) {
      final Identity p = (Identity) Identity.SERIALIZER.read(in);
      // store the identity and clear the cached value
      final Credentials.CredentialsHolder state = client.credentials;
      state.identity = p;
      // The role is replaced as well, so nothing held for the previous identity is kept.
      state.token = role;
      long serverTime = in.readLong();

      long adj = 0;
      final long clientState = AppRegistry.SystemAccess.getTimeMicros();
      // If the reading is not later than sentAt, adj stays 0. For example, 5000 and 1000 give
      // (4000) / 2000 = 2.
      if (clientState > sentAt) {
        adj = (clientState - sentAt) / 2000; // adjust one hop
      }
      long offset = AppRegistry.SystemAccess.getElapsedTime() - (serverTime+adj);
      // Negative values already print their own minus sign, so only a plus sign is added.
      final String sign = offset >= 0 ? "+" : "";
      Log2.debug("Time Offset to Server: "+sign+offset+"ms");

      // pass the adjusted server time to the time source
      if (adjustClock) TimeSource.adjustOffset(serverTime+adj);
      cb.onSuccess();
    } else {
      final SerializableException e = SerializableException.SERIALIZER.read(in);
      cb.onFailure(e);
    }
  }

  @Override
  public final void onFailure(Exception e) {
    callback.onFailure(e);
  }
}
