/*
 * Deferred task that hands a loader's collected failures to its callback: run merges the error
 * list into one exception with ThrowableUtil.mergeSuppressed and passes it to onFailure.
 */
package app.loader;

import app.error.ThrowableUtil;
import app.render4.DelayedTask;
import app.render4.VoidCallback;
import app.store2.ObjectList;

public final class CallDoneFailure extends DelayedTask
{
	public final VoidCallback callback;
	public final ObjectList<Exception> errors;


	public CallDoneFailure(VoidCallback callback, ObjectList<Exception> errors)
	{
		this.callback = callback;
		this.errors = errors;
	}

	@Override
	public final void run()
	{
		final Exception e = ThrowableUtil.mergeSuppressed(errors);
		callback.onFailure(e);
	}

}
