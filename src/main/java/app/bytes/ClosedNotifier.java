/*
 * Passes readiness on from a chunked reader only when that reader reports it is closed, so the
 * continuation sees only finished input. Earlier readiness signals are dropped.
 */
package app.bytes;

public final class ClosedNotifier extends DelegatingByteSource<ClosedNotifier> {
  public ClosedNotifier(ChunkedReader in) {
    super(in);
  }

  @Override public final void whenReady(Continuation<ClosedNotifier> continuation) {
    Continuation<ByteSource> wrapped = new Continuation<ByteSource>() {
      @Override
      public final void resume(ByteSource in) {
        if (in.isClosed()) {
          continuation.resume(ClosedNotifier.this);
        }
      }
    };
    delegate.whenReady(wrapped);
  }
}
