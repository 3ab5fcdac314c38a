/*
 * Base for byte-source wrappers that forward each read, peek, skip, size and close call to an
 * inner source. Subclasses override only what they change and must supply whenReady, usually by
 * wrapping the delegate's continuation so that it passes the wrapper itself.
 */
package app.bytes;

import app.error.IoException;

public abstract class DelegatingByteSource<T extends DelegatingByteSource> implements ByteSource<T> {
  public final ByteSource delegate;

  public DelegatingByteSource(ByteSource in) {
    delegate = in;
  }

  @Override public byte byteAt(int index) throws IoException {
    return delegate.byteAt(index);
  }

  @Override public byte[] readBytes(int length) {
    return delegate.readBytes(length);
  }

  @Override public void close() {
    delegate.close();
  }

  @Override public boolean isClosed() {
    return delegate.isClosed();
  }

  @Override public byte read() {
    return delegate.read();
  }

  @Override public int size() {
    return delegate.size();
  }

  @Override public void skip(int length) {
    delegate.skip(length);
  }

  @Override public final String toString() {
    return delegate.toString();
  }
}
