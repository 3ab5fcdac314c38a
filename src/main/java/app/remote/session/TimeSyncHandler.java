package app.remote.session;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import q2.Request;
import app.log2.Log2;
import app.render4.VoidCallback;
import app.runtime.AppRegistry;
import app.security.Credentials;
import app.security.Identity;
import app.session3.SyncCallback;
import app.time.TimeSource;

/**
 Reads the server's reply: stores the identity, logs the clock offset to the server
 and hands the server time to the time source
 */
public final class TimeSyncHandler implements Request.ResponseListener {
  public final SessionClient client;
  public final long sentAt;
  public final boolean adjustClock;
  public final VoidCallback callback;

  /**
   * adjustClock is always true here, so every successful reply passes the server time to
   * TimeSource.
   */
  public TimeSyncHandler(SessionClient client, long sentAt, SyncCallback callback) {
    this.client = client; this.sentAt = sentAt; adjustClock = true; this.callback = callback;
  }

  @Override public final void onResponse(LookaheadReader in) {
    // The reply must be read in this order: the flag, then either the identity and server time or
    // a serialized exception.
    final boolean success = in.readBoolean();
    final VoidCallback cb = callback;
    if (success) {
      final Identity p = (Identity) Identity.SERIALIZER.read(in);
      // store the identity and clear the cached value
      final Credentials.State state = client.state;
      state.principal = p;
      // The cached value is cleared so that nothing built for the previous identity is reused.
      state.cache = null;
      long serverTime = in.readLong();

      long adj = 0;
      final long clientState = AppRegistry.SystemAccess.getFreeMemory();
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
