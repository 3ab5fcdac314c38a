package app.session3;

import app.render4.VoidCallback;

/**
 * Hands a refresh's outcome on to the callback, mapping its progress onto the second half of the
 * callback's range.
 */
public final class ProgressOffset extends VoidCallback
{
	public final VoidCallback callback;
	
	public ProgressOffset(VoidCallback callback)
	{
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
		callback.onSuccess();
	}
	@Override
	public final void onProgress(float percent)
	{
		callback.onProgress(0.5f + percent * 0.5f);
	}
}
