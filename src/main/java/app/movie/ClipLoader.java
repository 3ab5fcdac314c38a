/*
 * Continuation that turns a finished byte source into a Clip. It reads the whole source, parses it
 * with Clip.read, stores the result in the shared holder and hands it to the callback. Any
 * failure, including a parse error, reaches onFailure as an IoException naming the source.
 */
package app.movie;

import app.bytes.ByteSource;
import app.bytes.ClosedNotifier;
import app.loader.Loader;
import app.error.IoException;
import app.render4.Callback;
import app.vfs.Handle;
import app.vfs.VfsNode;

public final class ClipLoader implements ByteSource.Continuation {

	public final Loader.ValueHolder holder;
	public final Callback callback;
	public final Handle source;

	public ClipLoader(Callback callback, VfsNode source, Loader.ValueHolder holder) {
		this.holder = holder;
		this.callback = callback;
		this.source = source;
	}

	@Override
	public final void resume(Object input) {

		ByteSource streamSupplier = (ClosedNotifier) input;

		Callback cb = this.callback;
		Loader.ValueHolder holder = this.holder;

		try {

			{
				holder.value = Clip.read(streamSupplier.readBytes(streamSupplier.size()));
			}

			cb.onSuccess(holder.value);

		} catch (Exception e) {

			cb.onFailure(new IoException(e, "Error loading " + this.source));

		}

	}

}
