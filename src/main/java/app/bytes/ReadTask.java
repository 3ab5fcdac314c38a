/*
 * Continuation that reads one top-level block. It enters the block with the limit from the context
 * and hands the reader to the callback. It then skips whatever the callback left unread, and any
 * exception goes to onError.
 */
package app.bytes;

import callback.ReadCallback;
import callback.ReadContext;

public final class ReadTask implements ByteSource.Continuation {
  public final LookaheadReader reader;
  public final LookaheadReader.Context2 context;

  public ReadTask(LookaheadReader reader, ReadContext context) {
    this.reader = reader;
    this.context = context;
  }

  @Override
  public final void resume(Object input) {
    BufferReader in = (BufferReader) input;
    LookaheadReader reader = this.reader;
    ReadContext context = (ReadContext) this.context;
    ReadCallback callback = context.callback;
    try {
      reader.beginBlock(context.outer.outer.limit);
      callback.onRead(reader);
      reader.endBlock();
    } catch (Exception e) {
      callback.onError(e);
    }
  }
}
