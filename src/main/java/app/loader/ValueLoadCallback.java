/*
 * Callback for a job started through Loader.spawnChild. A successful value goes into the optional
 * SlotHolder, progress is tracked as deltas on the loader's shared sum, and RefCounted values are
 * kept in the loader's results before completion is counted.
 */
package app.loader;

import app.lifecycle.RefCounted;
import app.render4.Callback;

public final class ValueLoadCallback extends Callback
{
	public final Loader loader;
	public final Loader.SlotHolder holder;
	public float lastProgress = 0f;

	public ValueLoadCallback(Loader loader, Loader.SlotHolder holder)
	{
		this.loader = loader;
		this.holder = holder;
	}

	@Override
	public final void onProgress(float p)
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
	public final void onSuccess(final Object value)
	{
		// The holder is filled before progress reaches 1, so it is set by the time the listener
		// hears of completion.
		if ( holder != null ) {
			holder.value = value;
		}
		onProgress(1f);

		final Loader l = loader;
		synchronized (l.lock) {
			if ( value instanceof RefCounted ) {
				l.results.add((RefCounted) value);
			}
			l.completedCount++;
		}
		l.notifyListener();
	}
}
