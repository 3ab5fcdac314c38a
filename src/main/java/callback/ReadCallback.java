package callback;

import app.bytes.LookaheadReader;

/**
 * Receives the block read from a tagged stream, or the failure that stopped the read.
 */
public interface ReadCallback {
  void onRead(LookaheadReader reader);

  void onError(Exception error);
}
