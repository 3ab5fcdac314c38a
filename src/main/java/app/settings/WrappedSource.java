/*
 * Handle that forwards open and openAt to another handle and wraps each returned stream in a
 * DelegatingByteSource.
 */
package app.settings;

import app.vfs.ByteSource;
import app.vfs.Handle;
import app.vfs.VfsNode;

public final class WrappedSource implements Handle {
	public final Handle delegate;

	public WrappedSource(VfsNode src) {
		this.delegate = src;
	}

	@Override
	public final ByteSource openAt(int position) {
		return new ByteSource.DelegatingByteSource(delegate.openAt(position));
	}

	@Override
	public final ByteSource open() {
		return new ByteSource.DelegatingByteSource(delegate.open());
	}

}
