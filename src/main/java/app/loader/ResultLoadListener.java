/*
 * Continuation that finishes a whole-file read once the byte stream is ready. It reads as many
 * bytes as size() reports into the shared ValueHolder and passes the array to the callback. Any
 * failure is wrapped in an IoException that names the source handle.
 */
package app.loader;

import app.bytes.ClosedNotifier;
import app.bytes.DelegatingByteSource;
import app.bytes.ByteSource;
import app.error.IoException;
import app.render4.Callback;
import app.vfs.Handle;

public final class ResultLoadListener implements ByteSource.Continuation
{
	public final Loader.ValueHolder holder;
	public final Callback callback;
	public final Handle source;

	public ResultLoadListener(final Callback callback, final Handle source, final Loader.ValueHolder holder)
	{
		this.holder = holder;
		this.callback = callback;
		this.source = source;
	}

	@Override
	public final void resume(final Object object)
	{
		// The resumed object must be a ClosedNotifier, as Loader.loadStream sets up; this cast
		// sits outside the try block.
		final DelegatingByteSource h = (ClosedNotifier) object;
		try {
			holder.value = h.readBytes(h.size());
			callback.onSuccess(holder.value);
		}
		catch (final Exception e) {
			callback.onFailure(new IoException(e, ("Error loading " + source)));
		}
	}

}
