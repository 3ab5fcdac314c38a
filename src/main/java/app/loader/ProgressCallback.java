/*
 * VoidCallback that counts one child job in its Loader. Progress arrives as deltas added to the
 * loader's progress sum under loader.lock. Success or failure forces progress to 1 and then counts
 * the job as completed; failures are counted through reportError.
 */
package app.loader;

import app.render4.VoidCallback;

/**
 * A child-loader callback implementation. Reports loading progress, completion and errors to its {@link Loader}.
 */
public final class ProgressCallback extends VoidCallback
{
	public final Loader loader;
	public float lastProgress = 0f;

	public ProgressCallback(final Loader loader)
	{
		this.loader = loader;
	}

	@Override
	public final void onProgress(final float p)
	{
		synchronized (loader.lock) {
			loader.progress += (p - lastProgress);
			lastProgress = p;
		}
		loader.notifyListener();
	}

	@Override
	public final void onFailure(final Exception e)
	{
		onProgress(1f);
		loader.reportError(e);
	}

	@Override
	public final void onSuccess()
	{
		onProgress(1f);
		final Loader l = loader;
		synchronized (l.lock) {
			l.completedCount++;
		}
		l.notifyListener();
	}
}
