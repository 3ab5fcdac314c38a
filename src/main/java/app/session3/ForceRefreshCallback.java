/*
 * Bridges a first load stage to UserManager.refreshAll. Failures go straight to the wrapped
 * callback, and this stage's progress fills the lower half of the reported range. Success starts
 * the full refresh, reporting through a ProgressOffset around the same callback and passing the
 * stored complete flag.
 */
package app.session3;

import app.render4.VoidCallback;

public final class ForceRefreshCallback extends VoidCallback
{
	public final UserManager main;
	public final VoidCallback callback;
	public final boolean complete;
	
	public ForceRefreshCallback(UserManager main, MainThreadVoidCallback callback, boolean complete)
	{
		this.main = main;
		this.callback = callback;
		this.complete = complete;
	}
	
	@Override
	public final void onFailure(Exception cause)
	{
		callback.onFailure(cause);
	}
	@Override
	public final void onSuccess()
	{
		UserManager.refreshAll(main, new ProgressOffset(callback), complete);
	}
	@Override
	public final void onProgress(float percent)
	{
		// Halving keeps this stage in the first half, so a reported 60 becomes 30.
		callback.onProgress(percent * 0.5f);
	}
}
