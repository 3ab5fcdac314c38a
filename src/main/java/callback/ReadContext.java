package callback;

import app.bytes.LookaheadReader;

/**
 * A read of one block: the callback that gets it, and the enclosing context whose limit the block
 * is read with.
 */
public final class ReadContext implements LookaheadReader.Context2 {
  public final ReadCallback callback;
  public final ReadContext outer;
  public final int limit;

  public ReadContext(ReadCallback callback, ReadContext outer, int limit) {
    this.callback = callback;
    this.outer = outer;
    this.limit = limit;
  }
}
