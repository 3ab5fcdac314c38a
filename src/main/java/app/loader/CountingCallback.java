/*
 * Callback that feeds one load job into its Loader. Progress is added to the loader's shared
 * progress sum under loader.lock. Success also keeps RefCounted values in the loader's results and
 * counts the job as completed, then notifies the listener.
 */
package app.loader;

import app.lifecycle.RefCounted;
import app.render4.Callback;

public final class CountingCallback extends Callback<Object> {
    public final Loader loader;
    public float lastProgress = 0f;

    public CountingCallback(final Loader loader) {
        this.loader = loader;
    }

    @Override
    public final void onProgress(float p) {
        synchronized (loader.lock) {
            // Only the change since the last report is added, so reports of 0.3 then 0.8 add 0.3
            // then 0.5 and cap this job's share at 1.
            loader.progress += (p - lastProgress);
            lastProgress = p;
        }
        loader.notifyListener();
    }


    @Override
    public final void onFailure(final Exception e) {
        // Progress is forced to 1 first; reportError then counts the job as both completed and
        // failed.
        onProgress(1f);
        loader.reportError(e);
    }


    @Override
    public final void onSuccess(final Object value) {
        onProgress(1f);

        final Loader l = loader;
        synchronized (l.lock) {
            if (value instanceof RefCounted) {
                l.results.add((RefCounted) value);
            }
            l.completedCount++;
        }
        l.notifyListener();
    }
}
