/*
 * Deferred task that encodes a string into a file node through WriteTasks.writeString with the
 * given text converter. It then reports success, or passes any exception from opening, encoding or
 * closing to onFailure.
 */
package app.loader;

import app.render4.DelayedTask;
import app.render4.VoidCallback;
import app.vfs.MutableNode;
import com.android.billingclient.api.TextConverter;

public final class WriteStringTask extends DelayedTask
{
	public final String text;
	public final MutableNode sink;
	public final com.android.billingclient.api.TextConverter options;
	public final VoidCallback callback;

	public WriteStringTask(VoidCallback callback, MutableNode sink, TextConverter options, String text)
	{
		this.text = text;
		this.sink = sink;
		this.options = options;
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		final VoidCallback d = callback;
		try {
			WriteTasks.writeString(text, sink, options);
			d.onSuccess();
		}
		catch (Exception e) {
			d.onFailure(e);
		}
	}
}
