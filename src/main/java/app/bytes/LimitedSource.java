/*
 * Splits a chunked stream into frames that each start with a four-byte big-endian length, and
 * bounds every read, skip and byteAt by the bytes left in the current frame. On each delegate
 * signal, whenReady runs a loop: it reads a header once four bytes are buffered, resumes the
 * continuation once the whole frame is buffered, and returns to wait when it needs more data.
 * Overrunning a frame closes the source with an IoException. Any failure inside the loop is stored
 * and rethrown by every later access.
 */
package app.bytes;

import app.error.IoException;
import lombok.SneakyThrows;

public final class LimitedSource extends DelegatingByteSource<LimitedSource> {
  /**
   * Bytes still unread in the current frame; size() reports this count rather than the delegate's.
   */
  public int remaining = 0;
  public boolean headerRead = false;
  public boolean closed = false;
  /**
   * Sticky error: once set, every access rethrows it before any other check.
   */
  public IoException failure = null;
  public int frameCount = 0;
  public final int minFrames;
  public boolean closeRequested;

  public LimitedSource(ChunkedReader in, int minFrames) {
    super(in);
    this.minFrames = minFrames;
  }

  @SneakyThrows
  @Override public final byte byteAt(int i) {
    if (failure != null) {
      throw failure;
    }
    if (closed) {
      throw new IoException("Already closed.");
    }
    if (i >= remaining) {
      closed = true;
      throw new IoException("Not enough data.");
    }
    return super.byteAt(i);
  }

  @SneakyThrows
  @Override public final byte[] readBytes(int length) {
    if (failure != null) {
      throw failure;
    }
    if (closed) {
      throw new IoException("Already closed.");
    }
    if (length > remaining) {
      closed = true;
      throw new IoException("Not enough data.");
    }
    remaining -= length;
    return super.readBytes(length);
  }

  @SneakyThrows
  @Override public final void close() {
    if (failure != null) {
      throw failure;
    }
    if (closed) {
      throw new IoException("Already closed.");
    }
    closed = true;
    closeRequested = true;
    if (!super.isClosed()) {
      super.close();
    }
  }

  @Override public final boolean isClosed() {
    return closed;
  }

  @SneakyThrows
  @Override public final byte read() {
    if (failure != null) {
      throw failure;
    }
    if (closed) {
      throw new IoException("Already closed.");
    }
    if (remaining < 1) {
      closed = true;
      throw new IoException("Not enough data.");
    }
    --remaining;
    return super.read();
  }

  @SneakyThrows
  @Override public final void skip(int length) {
    if (failure != null) {
      throw failure;
    }
    if (closed) {
      throw new IoException("Already closed.");
    }
    if (length > remaining) {
      closed = true;
      throw new IoException("Not enough data.");
    }
    remaining -= length;
    super.skip(length);
  }

  @Override public final int size() {
    return remaining;
  }

  // Frames are prefixed with a big-endian int length; the continuation runs once per complete frame.
  @Override public final void whenReady(Continuation<LimitedSource> continuation) {
    Continuation<ByteSource> wrapped = new Continuation<ByteSource>() {
      @Override
      public final void resume(ByteSource ready) {
        ByteSource in = ready;
        Continuation<LimitedSource> callback = continuation;
        LimitedSource limited = LimitedSource.this;
        try {
          while (!limited.closed) {
            if (!limited.headerRead && limited.remaining == 0) {
              if (in.size() >= 4) {
                // The header 00 00 01 02 gives remaining = 258.
                limited.remaining = ((in.read() & 0xFF) << 24) +
                    ((in.read() & 0xFF) << 16) +
                    ((in.read() & 0xFF) << 8) +
                    ((in.read() & 0xFF) << 0);
                limited.headerRead = true;
                limited.frameCount++;
              }
            }
            // Compares the frame length with all the bytes the delegate holds, so a 258-byte frame
            // resumes the continuation only once 258 bytes are buffered. Empty frames are passed
            // over without a callback.
            if (limited.headerRead && limited.remaining <= in.size()) {
              if (limited.remaining > 0) {
                callback.resume(limited);
              }
              limited.headerRead = false;
            } else {
              // The frame or header is incomplete and the stream is still open, so wait for the
              // next delegate signal.
              if (!in.isClosed()) {
                return;
              }
              // The delegate has closed with a partial frame or leftover bytes, so the
              // continuation runs on whatever is left.
              if (limited.headerRead || in.size() > 0) {
                callback.resume(limited);
              } else if (limited.frameCount < limited.minFrames || !limited.closeRequested) {
                callback.resume(limited);
              } else {
                return;
              }
            }
          }
        } catch (Exception e) {
          // Marks the source closed and stores the wrapped error, then resumes the continuation so
          // that the consumer meets the failure on its next access.
          limited.remaining = Integer.MAX_VALUE;
          limited.headerRead = false;
          limited.closed = true;
          limited.failure = IoException.wrap(e);
          callback.resume(limited);
        }
      }
    };
    delegate.whenReady(wrapped);
  }
}
