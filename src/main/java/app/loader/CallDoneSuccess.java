/*
 * Deferred task that reports a finished load to its callback, first as full progress (1f) and then
 * as success.
 */
package app.loader;

import app.render4.DelayedTask;
import app.render4.VoidCallback;

public final class CallDoneSuccess extends DelayedTask
{
	public final VoidCallback callback;

	public CallDoneSuccess(VoidCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		final VoidCallback d = callback;
		d.onProgress(1f);
		d.onSuccess();
	}

}
