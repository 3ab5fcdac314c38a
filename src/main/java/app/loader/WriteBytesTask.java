/*
 * Deferred task that writes a byte array to a file node and reports the outcome. The whole array
 * goes to a newly opened output, which is closed before success is signalled; any exception goes
 * to onFailure.
 */
package app.loader;

import app.render4.DelayedTask;
import app.render4.VoidCallback;
import app.vfs.ByteSink;
import app.vfs.MutableNode;
import app.vfs.VfsNode;

public final class WriteBytesTask extends DelayedTask
{
	public final byte[] bytes;
	public final MutableNode sink;
	public final VoidCallback callback;

	public WriteBytesTask(VoidCallback callback, VfsNode node, byte[] bytes)
	{
		this.bytes = bytes;
		this.sink = node;
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		final VoidCallback d = callback;
		try {
			final byte[] data = bytes;
			final ByteSink out = sink.openOutput();
			out.write(data, 0, data.length);
			out.close();
			d.onSuccess();
		}
		catch (Exception e) {
			d.onFailure(e);
		}
	}
}
