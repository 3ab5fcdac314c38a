/*
 * Pull-style byte input with a readiness callback: consumers register a Continuation through
 * whenReady and read, peek or skip bytes once they are resumed.
 */
package app.bytes;

import app.error.IoException;
import app.lifecycle.Resource;

public interface ByteSource<T extends ByteSource> extends Resource {
  interface Continuation<T> {
    void resume(T ready);
  }

  byte read();
  byte byteAt(int index) throws IoException;
  byte[] readBytes(int length);
  void skip(int length);
  int size();
  boolean isClosed();
  void whenReady(Continuation<T> continuation);
  @Override void close();
}
