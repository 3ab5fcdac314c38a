/*
 * Forwards failures and halved progress to a wrapped callback, then on success starts
 * UserManager.refreshAll with a ProgressOffset around that callback and complete set to true.
 */
package app.session3;

import app.render4.VoidCallback.LoggingVoidCallback;
import app.render4.VoidCallback;

public final class ProgressCallback extends VoidCallback
{
	public final UserManager main;
	public final VoidCallback callback;
	
	public ProgressCallback(UserManager main, LoggingVoidCallback callback)
	{
		this.main = main;
		this.callback = callback;
	}
	
	@Override
	public final void onFailure(Exception cause)
	{
		callback.onFailure(cause);
	}
	@Override
	public final void onSuccess()
	{
		UserManager.refreshAll(main, new ProgressOffset(callback), true);
	}
	@Override
	public final void onProgress(float percent)
	{
		// Maps this stage into the lower half of the range, so 100 percent here is reported as 50.
		callback.onProgress(percent * 0.5f);
	}
}
