/*
 * Wraps a handle so that each stream it opens, whether from the start or from an offset, comes
 * back inside a delegating byte source over the delegate's own stream.
 */
package app.bundle2;

import app.vfs.ByteSource;
import app.vfs.Handle;

public final class CachingSource implements Handle {

	public final Handle delegate;

	public CachingSource(Handle delegate) {
		super();
		this.delegate = delegate;
	}

	@Override
	public final ByteSource openAt(int offset) {
		ByteSource.DelegatingByteSource delegating;
		Handle handle;
		handle = this.delegate;
		ByteSource stream;
		stream = handle.openAt(offset);
		delegating = new ByteSource.DelegatingByteSource(stream);
		return delegating;
	}

	@Override
	public final ByteSource open() {
		Handle handle;
		handle = this.delegate;
		ByteSource stream;
		stream = handle.open();
		return new ByteSource.DelegatingByteSource(stream);
	}
}
